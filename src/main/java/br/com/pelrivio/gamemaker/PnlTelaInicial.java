/*
 * Builds the app's start screen as one RelativeLayout holding play, exit, retry, multiplayer and
 * arcade buttons, online-score and share buttons, a banner and an interstitial ad, the accumulated
 * score and a row of icons that promote other apps. The private constructor, reached through
 * getInstance, does all the setup: it fills a built-in promotion list, may replace it with one
 * read from a Tag Manager container, drops installed packages, lays the views out by orientation
 * and game name, and starts background threads that load icons and reload the banner every minute.
 * show() puts the screen on display, recomputes the score total from shared preferences and may
 * post a promotion notification, with a stored date limiting it to once a day. showPopup and
 * setTentarPublicarFace are separate entry points that act on state the constructor set up.
 */
package br.com.pelrivio.gamemaker;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.memoryfruits.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.tagmanager.Container;
import com.google.tagmanager.ContainerOpener;
import com.google.tagmanager.TagManager;
import com.scoreloop.client.android.core.demo.simple.LeaderboardActivity;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Kept as one shared instance in the static field instance; views are held in fields so that
 * show() and the listeners can reconfigure them after construction.
 */
public class PnlTelaInicial extends RelativeLayout
{
    static final int DIALOG_FAILED = 2;
    static final int DIALOG_PROGRESS = 0;
    static final int DIALOG_SUBMITTED = 1;
    
	   /**
	    * Created by getInstance on its first call, using that call's Context; a Context passed on
	    * any later call is ignored.
	    */
	   private static PnlTelaInicial instance;
	    
	   /**
	    * The listener set in the constructor shows this ad as soon as it finishes loading, so each
	    * loadAd call from show or showPopup leads straight to a full-screen ad.
	    */
	   public InterstitialAd interstitial;
       ImageView imagemFundo, imagemFundoSobreposta;
       ImageView imgTotalScore;
       AdView adView;
       
       ImageButton onlineScore;
       ImageButton btnPlay;
       ImageButton btnExit ;
       ImageButton btnRetry ;
       ImageButton btnMultiplayer ;
       ImageButton btnShareFacebook;
       ImageButton btnArcadeMode ;
       TextView rankingAcumulado;
       public ImageView promocao ;
       int highScore;
       /**
        * Set to true by setTentarPublicarFace on its first immediate attempt, so later calls on
        * this instance return without doing anything.
        */
       boolean jaPublicouFacebook;
       boolean jaGerouNotificacao;
       int flagTentativaFacebook;
       
       /**
        * Sum of the per-level scores in shared preferences; computed in the constructor,
        * recomputed from zero in show() and passed to the Facebook publishing calls.
        */
       public int totalScore;
	   /**
	    * Parallel lists: index i in each of the three refers to the same app, so every add and
	    * remove below touches all three together to keep them aligned.
	    */
	   List<String> urlsAppsPromovidos;
	   List<String> titulosAppsPromovidos;
	   List<String> textoAppsPromovidos;
	   
	   /**
	    * Copy of totalScore taken in show() right before it is handed to the label-updating
	    * Runnable.
	    */
	   private int soma;
	   /**
	    * True only when the container supplied a usable list; it then decides which app becomes
	    * the principal one and whether icons may be downloaded.
	    */
	   boolean promovendoGoogleTagManager;
	   /**
	    * Result of looking up urlAppsPromovidoPrincipal with the PackageManager during
	    * construction.
	    */
	   boolean possuiPrincipalInstalado;
	   /**
	    * The principal app gets its own icon button and is the notification target when it is not
	    * installed; with a Tag Manager list these defaults are replaced by that list's first
	    * entry.
	    */
	   String urlAppsPromovidoPrincipal;
	   String tituloAppPromovidoPrincipal;
	   String textoAppPromovidoPrincipal;
	   
	   /**
	    * Guards the promotion overlay from being shown twice; set when the overlay opens and
	    * cleared when it is tapped away.
	    */
	   public boolean exibindoPromocao;
	   private static final String CONTAINER_ID = "GTM-XXXXXX";
       public boolean exibiuPromocao;
       /**
        * Taken from the container's "popup" value; showPopup loads an interstitial only while this
        * is true.
        */
       boolean mostrarPopupSempre;
       
       /**
        * Set to true by the arcade button; nothing in this class sets it back to false.
        */
       boolean arcade;

    /**
     * Private, so getInstance is the only way in; every step of the screen's setup runs here on
     * the calling thread, including the wait for the Tag Manager container.
     */
    private PnlTelaInicial(final Context context) {
        super(context);
        btnPlay = new ImageButton(this.getContext());
        btnExit = new ImageButton(this.getContext());
        btnRetry = new ImageButton(this.getContext());
        btnMultiplayer = new ImageButton(this.getContext());
        btnShareFacebook = new ImageButton(this.getContext());
        btnArcadeMode = new ImageButton(this.getContext());
        promocao = new ImageView(this.getContext());
        highScore = 0;
        jaPublicouFacebook = false;
        jaGerouNotificacao = false;
        flagTentativaFacebook = 1;
        totalScore = 0;
        urlsAppsPromovidos = new ArrayList<String>();
        titulosAppsPromovidos = new ArrayList<String>();
        textoAppsPromovidos = new ArrayList<String>();
        promovendoGoogleTagManager = false;
        possuiPrincipalInstalado = false;
        // Default principal app, used for the installed check below and as the notification target
        // when it is missing.
        urlAppsPromovidoPrincipal = "br.com.pelrivio.bubble";             
        tituloAppPromovidoPrincipal = "原始人打泡泡";
        textoAppPromovidoPrincipal = "Um jogo viciante para seu Android";
        exibindoPromocao = false;
        exibiuPromocao = false;
        mostrarPopupSempre = false;
        
        arcade = false;
        
        
      // Built-in promotion list; each block adds one package, one title and one text, so the three
      // lists grow in step and equal indexes match.
      this.urlsAppsPromovidos.add("br.com.pelrivio.campominado2");
      this.titulosAppsPromovidos.add("疯狂扫雷");
      this.textoAppsPromovidos.add("O Clássico jogo de raciocínio");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.solitaire");
      this.titulosAppsPromovidos.add("Paciência");
      this.textoAppsPromovidos.add("O Clássico jogo de cartas");

      this.urlsAppsPromovidos.add("br.com.pelrivio.freecell");
      this.titulosAppsPromovidos.add("Freecell");
      this.textoAppsPromovidos.add("O Clássico jogo de cartas");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.forca");
      this.titulosAppsPromovidos.add("Jogo da Forca");
      this.textoAppsPromovidos.add("Exercite seu vocabulário e divirta-se");

      this.urlsAppsPromovidos.add("br.com.pelrivio.jogodeperguntas");
      this.titulosAppsPromovidos.add("Qual é a resposta?");
      this.textoAppsPromovidos.add("Mostre que você é bom em conhecimentos gerais");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.crosswords");
      this.titulosAppsPromovidos.add("Palavras Cruzadas");
      this.textoAppsPromovidos.add("O melhor passa tempo para Android");
 
      this.urlsAppsPromovidos.add("br.com.pelrivio.cinemaquiz");
      this.titulosAppsPromovidos.add("Qual é o filme?");
      this.textoAppsPromovidos.add("Mostre seus conhecimentos sobre filmes");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.animalpuzzle");
      this.titulosAppsPromovidos.add("动物连连看");
      this.textoAppsPromovidos.add("Um divertido quebra cabeças com animais");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.imagepuzzle");
      this.titulosAppsPromovidos.add("图片拼图");
      this.textoAppsPromovidos.add("Monte este quebra cabeças desafiador");
  
    
      this.urlsAppsPromovidos.add("br.com.pelrivio.sokoban");
      this.titulosAppsPromovidos.add("机器人推箱子");
      this.textoAppsPromovidos.add("Você consegue desarmar todas as bombas?");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.dominotrix");
      this.titulosAppsPromovidos.add("疯狂骰子");
      this.textoAppsPromovidos.add("Um novo passatempo para Android");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.finddiference2");
      this.titulosAppsPromovidos.add("Encontre as Diferenças");
      this.textoAppsPromovidos.add("Encontre os erros nas imagens");
  
      this.urlsAppsPromovidos.add("br.com.pelrivio.reidamatematica");
      this.titulosAppsPromovidos.add("Mestre dos Números");
      this.textoAppsPromovidos.add("Mostre que é fera na matemática");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.bigburguer");
      this.titulosAppsPromovidos.add("汉堡大师");
      this.textoAppsPromovidos.add("Jogue e divirta-se montando sanduíches");
      
      this.urlsAppsPromovidos.add("br.com.pelrivio.crosswords2");
      this.titulosAppsPromovidos.add("Palavras Cruzadas 2.0");
      this.textoAppsPromovidos.add("O melhor passatempo para Android");  
	      
	  this.urlsAppsPromovidos.add("br.com.pelrivio.imagenspalavra");
	  this.titulosAppsPromovidos.add("Charada");
	  this.textoAppsPromovidos.add("Descubra qual é a palavra");       
	 
	  this.urlsAppsPromovidos.add("br.com.pelrivio.quizcelebridadebr");
	  this.titulosAppsPromovidos.add("Quiz dos famosos");
	  this.textoAppsPromovidos.add("Descubra quem é a celebridade");       
  
	  this.urlsAppsPromovidos.add("br.com.pelrivio.finddiference3");
	  this.titulosAppsPromovidos.add("Encontre as Diferenças 3");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");       

	  this.urlsAppsPromovidos.add("br.com.pelrivio.breakball");
	  this.titulosAppsPromovidos.add("像素打砖块");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");       

	  this.urlsAppsPromovidos.add("br.com.pelrivio.car");
	  this.titulosAppsPromovidos.add("停车大战");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");       


	  this.urlsAppsPromovidos.add("br.com.pelrivio.batalhaN");
	  this.titulosAppsPromovidos.add("Batalha Naval");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");       


	  this.urlsAppsPromovidos.add("br.com.pelrivio.flow");
	  this.titulosAppsPromovidos.add("Smart Flow");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");       

		
	  this.urlsAppsPromovidos.add("br.com.pelrivio.imagepuzzle2");
	  this.titulosAppsPromovidos.add("Image Puzzle 2.0");
	  this.textoAppsPromovidos.add("Um novo passatempo para seu Android");      
	
      
      
	  this.urlsAppsPromovidos.add("br.com.pelrivio.imagenspalavrapaises");
	  this.titulosAppsPromovidos.add("Image Puzzle 2.0");
	  this.textoAppsPromovidos.add("Charada - Países");      		  
	       
      
      // Any failure in reading the container lands in the outer catch and leaves the built-in list
      // in place.
      try{
          
  	    // The TagManager is obtained from the main activity held by ApplicationContext, not from
  	    // this view's own Context.
  	    final TagManager tagManager = TagManager.getInstance(
	    		 ApplicationContext.getInstance().getActivityPrincipal());

	    	    // The container is requested with PREFER_FRESH, as the inline note says; the call
	    	    // returns a future that is resolved on the next step.
	    	    ContainerOpener.ContainerFuture pending =
	    	        ContainerOpener.openContainer(
	    	           tagManager,             // TagManager instance.
	    	           PnlTelaInicial.CONTAINER_ID,  // Tag Manager containerId.
	    	           ContainerOpener.OpenType.PREFER_FRESH,  // Prefer fetching from network
	    	                                                   // read from resource if necessary.
	    	           null
	    	    );

       
        // get() waits until a container is available, so construction of the screen does not
        // continue until then.
        Container container = pending.get();
       container.refresh();
       // "promover" is expected to hold the remote promotion list as one text value in array form,
       // parsed below.
       String promover = container.getString("promover");
       
       System.out.println("++++++++++"+System.currentTimeMillis());
       System.out.println("++++++++++"+container.getLastRefreshTime());
       
       // The built-in list is replaced only when a network is connected and the value is longer
       // than 10 characters; a short value such as "[]" keeps the built-in entries.
       if(isNetworkAvailable() &&  promover.length() >10)
       {
           // The popup flag is read only inside this branch, so without a usable remote list it
           // keeps its false default.
           mostrarPopupSempre = container.getString("popup").equals("true");       
           
           System.out.println("++++++++++++ TAG MANAGER ++++++++++++++++");
           promovendoGoogleTagManager = true;
           // Fresh lists throw the built-in entries away, so a remote list replaces the defaults
           // instead of adding to them.
           urlsAppsPromovidos = new ArrayList<String>();
           titulosAppsPromovidos = new ArrayList<String>();
           textoAppsPromovidos = new ArrayList<String>();
           // Stripping brackets and quotes turns array text into a comma-separated string; for
           // example ["a.b+T1+X1","c.d+T2+X2"] becomes a.b+T1+X1,c.d+T2+X2, which splits into two
           // entries.
           promover = promover.replace("[", "");
           promover = promover.replace("]", "");
           promover = promover.replace("\"", "");

           // each entry is "package+title+text"
           String [] urls = promover.split(",");
           
           // Each entry has its own try, so one malformed entry is skipped while the others are
           // still added.
           for(int i = 0; i <urls.length; i++)
           {        
          	try
           {
          		String str = urls[i];
          	    // The split uses "\\+" because split takes a regex and a bare + is a quantifier.
          	    // Example: "a.b+T1+X1" gives package "a.b", title "T1" and text "X1". Newlines are
          	    // stripped from each part because the value may span lines. The text is read
          	    // first, so an entry with a part missing adds nothing to any list.
          	    String [] partes = str.split("\\+");
          	    
          		String texto = partes[2].replace("\n", "");
          		urlsAppsPromovidos.add(partes[0].replace("\n", ""));
          		titulosAppsPromovidos.add(partes[1].replace("\n", ""));
          		textoAppsPromovidos.add(texto);
           }
           catch (Exception e) {
        	   System.out.println("erro") ;
		}        } 
       }
       else
       {


           System.out.println("++++++++++++ TAG MANAGER ERROOOO ++++++++++++++++");           
           System.out.println("++++++++++"+System.currentTimeMillis());
           System.out.println("++++++++++"+container.getLastRefreshTime());

       }
          }
      catch (Exception e) {
    	  	System.out.println("AQQQQUUUUUUUUI");

    	  	e.printStackTrace();
	}
      
      
      
      
          // getPackageInfo throws NameNotFoundException when the package is not installed, which
          // is how the false case is detected; the printed versionName only serves to make the
          // lookup.
          try
          {
          	System.out.println("++++++++++++  " + context.getPackageManager().getPackageInfo(urlAppsPromovidoPrincipal, 0).versionName);
          	possuiPrincipalInstalado = true;
          }
          catch (PackageManager.NameNotFoundException e)
          {
              possuiPrincipalInstalado = false;
          }
          
          // drop the apps that are already installed
          List<String> copiaUrls = new ArrayList<String>(urlsAppsPromovidos);
          // The loop walks a copy because removing entries from the list being iterated would
          // throw ConcurrentModificationException.
          for(String url: copiaUrls)
          {    
          	try
          	{
          		System.out.println("++++++++++++  " + context.getPackageManager().getPackageInfo(url, 0).versionName);          		
          		// indexOf finds the first match; a package listed twice appears twice in the copy
          		// as well, so both of its entries are removed over two iterations.
          		int index = urlsAppsPromovidos.indexOf(url);
          		
          		urlsAppsPromovidos.remove(index);
          		titulosAppsPromovidos.remove(index);
          		textoAppsPromovidos.remove(index);
          	}
          	catch (Exception e)
          	{

          	}        	
          } 

          
          // The defaults are the English drawables; getDisplayLanguage names the language in the
          // default locale's own language, so a Portuguese device reports "português" and a
          // Spanish one "español".
          int idMultiplayer = R.drawable.btnmultiplayer,
           idPlay = R.drawable.play_en,
           idExit = R.drawable.exit_en,
           idRetry = R.drawable.retry_en, 
           idArcade = R.drawable.arcade_en;

          if (Locale.getDefault().getDisplayLanguage().equals("português"))
          {      
              idMultiplayer = R.drawable.btnmultiplayer;
              idPlay = R.drawable.play;
              idExit = R.drawable.exit;
              idRetry = R.drawable.retry;
              idArcade = R.drawable.arcade;
          }
          else if (Locale.getDefault().getDisplayLanguage().equals("español"))
          {
              idMultiplayer = R.drawable.btnmultiplayer;
              idPlay = R.drawable.play_es;
              idExit = R.drawable.exit_es;
              idRetry = R.drawable.retry_es;
              idArcade = R.drawable.arcade_es;
          }

          if (LayoutUtils.isLandscape())
          {
          }
          
     
         
          // The interstitial uses the dedicated popup unit id unless that id is "pendente", in
          // which case it falls back to the banner's unit id.
          if (!ApplicationContext.getInstance().getIdAdMobPopup().equals("pendente"))
          {
          	interstitial = new InterstitialAd(ApplicationContext.getInstance().getActivityPrincipal());
          	interstitial.setAdUnitId(ApplicationContext.getInstance().getIdAdMobPopup());	
          }
          else
          {
          	interstitial = new InterstitialAd(ApplicationContext.getInstance().getActivityPrincipal());
          	interstitial.setAdUnitId(ApplicationContext.getInstance().getIdAdMob());	
          }
          
          // Failed loads are ignored, so a failure just means no popup appears this time.
          interstitial.setAdListener(new AdListener() 
          {
            public void onAdLoaded() 
            {
              if (interstitial.isLoaded())
              {
                interstitial.show();
              }
            }

            public void onAdFailedToLoad(int errorcode) {

            }
          });    
     
          // An empty click listener makes the view clickable, so it consumes taps instead of
          // letting them reach views underneath.
          imagemFundo = new ImageView(this.getContext());
          imagemFundo.setOnClickListener(new View.OnClickListener() {
  
              public void onClick(View arg0) {
              }
          });
          imagemFundo.setBackgroundResource(R.drawable.inicial);
          // Children of a RelativeLayout are drawn in the order they are added, so the background
          // added first stays below every later view.
          this.addView(imagemFundo);

          // The overlay image is only used in portrait orientation.
          if (!LayoutUtils.isLandscape())
          {
              imagemFundoSobreposta = new ImageView(this.getContext());
              imagemFundoSobreposta.setOnClickListener(new View.OnClickListener() {

                  public void onClick(View arg0) {
                  }
              });
              imagemFundoSobreposta.setLayoutParams(LayoutUtils.getLayoutFullScreen());
              imagemFundoSobreposta.setBackgroundResource(R.drawable.tela_inicial_sobreposta);
              this.addView(imagemFundoSobreposta);
          }

          imgTotalScore = new ImageView(this.getContext());        
          imgTotalScore.setBackgroundResource(R.drawable.bgboxtotal);
          imgTotalScore.setOnClickListener(new View.OnClickListener() {

              public void onClick(View arg0) {
              }
          });
          this.addView(imgTotalScore);

          btnMultiplayer.setBackgroundDrawable(null);
          btnMultiplayer.setBackgroundResource(idMultiplayer);
          btnMultiplayer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slideup));

          if (ApplicationContext.getInstance().permiteMultiplayer)
          {
          }        
          btnMultiplayer.setOnClickListener(new View.OnClickListener() {

              // The game mode is set before the multiplayer panel is shown, so that panel starts
              // in multiplayer mode.
              public void onClick(View arg0) {

                  ApplicationContext.getInstance().setGameMode(ApplicationContext.GameMode.IS_MULTIPLAYER);

                  PnlMultiplayerInicial.getInstance(getContext()).show();
              }
          });        
          System.out.println(Locale.getDefault().getDisplayLanguage());
          btnPlay.setBackgroundDrawable(null);
          btnPlay.setBackgroundResource(idPlay);
          btnPlay.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slideup));
          
          this.addView(btnPlay);
          btnPlay.setOnClickListener(new View.OnClickListener() {

              // Single-level games go straight to the level screen starting at (1, 1); other games
              // set IA mode and pick the next screen from the categories flag and the language.
              public void onClick(View arg0) {
	            	if (ApplicationContext.getInstance().isPossuiFaseUnica())
	            	{
	            	    LayoutUtils.showScreen(ApplicationContext.getInstance().getAbstractFase());
	                    ApplicationContext.getInstance().getAbstractFase().atualizarTela(1, 1);
					}	            	
                	if (!ApplicationContext.getInstance().isPossuiFaseUnica())
                	{
                		ApplicationContext.getInstance().setGameMode(ApplicationContext.GameMode.IS_IA);

                		if (ApplicationContext.getInstance().possuiCategorias)
                		{
                			String idioma = ApplicationContext.getInstance().getIdioma();
                			// With categories, "PT" opens world selection and "EN" opens level
                			// selection for world 1; for any other language value no screen is
                			// shown.
                			if (idioma.equals("PT"))
                			{
                				LayoutUtils.showScreen(PnlSelecaoMundo.getInstance(getContext()));	
                			}
                			else
                				if (idioma.equals("EN"))
                				{                       
    	                    		// The level panel is given world 1 and its buttons are
    	                    		// refreshed before it is displayed, so it appears already
    	                    		// configured.
    	                    		PnlSelecaoFase.getInstance(getContext()).setMundo(1);
    	                    		PnlSelecaoFase.getInstance(getContext()).atualizarBotoes(0);
    	                    		LayoutUtils.showScreen(PnlSelecaoFase.getInstance(getContext()));                    		
                				}                			
                			
	            		}
	            	    else
	            	    {
	                		PnlSelecaoFase.getInstance(getContext()).setMundo(1);
	                		PnlSelecaoFase.getInstance(getContext()).atualizarBotoes(0);
	                		LayoutUtils.showScreen(PnlSelecaoFase.getInstance(getContext()));	            	    
	            	    }
                	 }
              }
          });
          btnExit.setBackgroundDrawable(null);
          btnExit.setBackgroundResource(idExit);
          btnExit.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slideup));

          this.addView(btnExit);
          btnExit.setOnClickListener(new View.OnClickListener() {

              public void onClick(View arg0) {

                  // Exit asks for confirmation; "yes" finishes the main activity and then ends the
                  // process with System.exit(0), while "no" only closes the dialog.
                  AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                  builder.setTitle(R.string.sair)
                          .setMessage(R.string.desejasair)
                          .setPositiveButton(R.string.sim,
                          new DialogInterface.OnClickListener() {

                              public void onClick(DialogInterface dialog,
                                      int id) {
	                	            ApplicationContext.getInstance().getActivityPrincipal().finish();
                        			System.exit(0);
                              }
                          }).setNegativeButton(R.string.nao,
                          new DialogInterface.OnClickListener() {

                              public void onClick(DialogInterface dialog,
                                      int id) {
                              }
                          });

                  builder.show();
              }
          });
          btnRetry.setBackgroundDrawable(null);
          btnRetry.setBackgroundResource(idRetry);
          btnRetry.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slideup));

          this.addView(btnRetry);
          btnRetry.setOnClickListener(new View.OnClickListener() {

              // Retry shows the same level screen as play but calls atualizarTela with no
              // arguments, unlike the (1, 1) call used by play and arcade.
              public void onClick(View arg0) {
                  LayoutUtils.showScreen(ApplicationContext.getInstance().getAbstractFase());
                  ApplicationContext.getInstance().getAbstractFase().atualizarTela();
              }
          });

          btnArcadeMode.setBackgroundDrawable(null);
          btnArcadeMode.setBackgroundResource(idArcade);
          
          btnArcadeMode.setOnClickListener(new View.OnClickListener() {

              public void onClick(View arg0) {

            	  // The arcade flag is set before the level screen is shown and refreshed.
            	  arcade = true;
            	  LayoutUtils.showScreen(ApplicationContext.getInstance().getAbstractFase());
                  ApplicationContext.getInstance().getAbstractFase().atualizarTela(1, 1);
              }
          });          
         // The smart banner is loaded once here and then reloaded every minute by the thread
         // started further down.
         adView = new AdView(ApplicationContext.getInstance().getActivityPrincipal());
         adView.setAdUnitId(ApplicationContext.getInstance().getIdAdMob());
         adView.setAdSize(AdSize.SMART_BANNER);
         adView.loadAd(new AdRequest.Builder().build());
         
         this.addView(adView); 

         // The online-score button and its text label are given the same position below, so the
         // label is drawn over the button's image.
         onlineScore = new ImageButton(context);
         onlineScore.setBackgroundDrawable(null);
         onlineScore.setBackgroundResource(R.drawable.podium);

         this.addView(onlineScore);

         TextView textoOnlineScore = new TextView(context);
         textoOnlineScore.setText(getResources().getString(R.string.onlinescore));
         textoOnlineScore.setGravity(Gravity.CENTER);
         textoOnlineScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         textoOnlineScore.setTextSize(10);
         textoOnlineScore.setTextColor(Color.rgb(37, 62, 92));
         this.addView(textoOnlineScore);

         btnShareFacebook = new ImageButton(context);
         btnShareFacebook.setBackgroundDrawable(null);
         btnShareFacebook.setBackgroundResource(R.drawable.sharefacebook);
         this.addView(btnShareFacebook);

         btnShareFacebook.setOnClickListener(new View.OnClickListener() {

             public void onClick(View arg0) {

             	// Sharing passes false as the first argument, while the online-score path below
             	// passes true; both send the current totalScore.
             	FacebookUtils.publicarPontuacaoFacebook(false, totalScore);
             }

         });

         TextView textoFacebook = new TextView(context);
         textoFacebook.setText(getResources().getString(R.string.share));
         textoFacebook.setGravity(Gravity.CENTER);
         textoFacebook.setTextSize(12);
         textoFacebook.setTextColor(Color.WHITE);
         this.addView(textoFacebook);
                  
         onlineScore.setOnClickListener(new View.OnClickListener() 
         {
             public void onClick(View arg0) 
             {
                     // Without a stored Facebook id the online-score button goes through the
                     // Facebook publishing call; with one it opens the leaderboard activity
                     // directly.
                     if (ApplicationContext.getInstance().getIdFacebook() == null)
                     {
                     	FacebookUtils.publicarPontuacaoFacebook(true, totalScore);
                     }
                     else
                     {
                         ApplicationContext.getInstance().getActivityPrincipal().startActivity(
                                 new Intent(ApplicationContext.getInstance().getActivityPrincipal(),
                                 LeaderboardActivity.class));
                     }
             }
         });

         rankingAcumulado = new TextView(context);
         rankingAcumulado.setTextSize(16);
         rankingAcumulado.setTextColor(Color.BLACK);
         rankingAcumulado.setGravity(Gravity.CENTER);
         this.addView(rankingAcumulado);

         rankingAcumulado.setOnClickListener(new View.OnClickListener() {

             public void onClick(View arg0) {

             
             }
         });

         SharedPreferences prefs;
         // The same preferences file "gtlmemorygame" is read by show() and setTentarPublicarFace,
         // so scores and stored dates share one store.
         prefs = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);

         // Scores are stored under the keys "0" to "1299" and a missing key counts as 0; for
         // example if only "0"=120 and "5"=80 exist, totalScore becomes 200.
         for (int i = 0; i < 1300; i++)
         {
             int scoreFase = prefs.getInt(i + "", 0);
             totalScore += scoreFase;
         }

         // Portrait text has a prefix before the number; in landscape the text is overwritten with
         // just the number and the points word.
         rankingAcumulado.setText("积分:" +totalScore + " " + getResources().getString(R.string.pontos));
         if (LayoutUtils.isLandscape())
         {
             rankingAcumulado.setText(totalScore + " " + getResources().getString(R.string.pontos));
         }

         
         // Portrait positions are set first for every view; the landscape block below overrides
         // some of them and removes the total-score image and the retry button.
         imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
         imgTotalScore.setLayoutParams(LayoutUtils.getRelativeLayout(479, 89, 1, 94));
         btnMultiplayer.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 300));
         btnPlay.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 440));
         btnExit.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 600));
         btnRetry.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 520));
         adView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 700));
         onlineScore.setLayoutParams(LayoutUtils.getRelativeLayout(125, 65, 204, 110));
         textoOnlineScore.setLayoutParams(LayoutUtils.getRelativeLayout(125, 25, 204, 110));
         btnShareFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(125, 65, 340, 110));
         textoFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(60, 65, 400, 110));
         rankingAcumulado.setLayoutParams(LayoutUtils.getRelativeLayout(182, 82, 16, 102));

         if (LayoutUtils.isLandscape())
         {
             imgTotalScore.setLayoutParams(LayoutUtils.getRelativeLayout(479, 89, 1, 114));
             removeView(imgTotalScore);
             btnMultiplayer.setLayoutParams(LayoutUtils.getRelativeLayout(270, 46, 425, 300));
             btnPlay.setLayoutParams(LayoutUtils.getRelativeLayout(270, 46, 425, 200));
             btnExit.setLayoutParams(LayoutUtils.getRelativeLayout(270, 46, 425, 340));
             btnRetry.setLayoutParams(LayoutUtils.getRelativeLayout(270, 46, 425, 230));
             removeView(btnRetry);
             onlineScore.setLayoutParams(LayoutUtils.getRelativeLayout(125, 60, 530, 100));
             textoOnlineScore.setLayoutParams(LayoutUtils.getRelativeLayout(125, 25, 530, 100));
             btnShareFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(110, 60, 660, 100));
             textoFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(60, 60, 710, 100));
             rankingAcumulado.setLayoutParams(LayoutUtils.getRelativeLayout(102, 42, 425, 110));
             rankingAcumulado.setTextColor(Color.WHITE);
         }

         // When a promotion is active the share and online-score widgets are removed and the
         // total-score image becomes a pressable promotion button, with the score label drawn in a
         // font loaded from assets.
         if (ApplicationContext.getInstance().isPromocaoAtiva())
         {
      	   
      	   removeView(btnShareFacebook);
      	   removeView(onlineScore);
      	   removeView(textoFacebook);
      	   removeView(textoOnlineScore);
      	   
      	   
      	   rankingAcumulado.setLayoutParams(LayoutUtils.getRelativeLayout(106, 52, 18, 110));
             
           Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/SHOWG.TTF");
           rankingAcumulado.setTypeface(tf);
      	   rankingAcumulado.setTextColor(Color.BLACK);
    	   rankingAcumulado.setTextSize(14);
      	   imgTotalScore.setLayoutParams(LayoutUtils.getRelativeLayout(452, 122, 16, 71));
      	   imgTotalScore.setImageBitmap(null);
      	   imgTotalScore.setBackgroundResource(R.drawable.btnpromoup);
      	   
      	   // Returning true consumes every touch, so the pressed and released images are swapped
      	   // here and no click listener on this view would ever run.
      	   imgTotalScore.setOnTouchListener(new OnTouchListener()
      	   {
				public boolean onTouch(View view, MotionEvent me) 
				{
					if(me.getAction() == MotionEvent.ACTION_DOWN)
					{
		       	    	imgTotalScore.setBackgroundResource(R.drawable.btnpromodown);
		       	    }
		       		else if(me.getAction() == MotionEvent.ACTION_UP)
		       		{					
		       			// On release the overlay opens only if it is not already showing, which
		       			// stops repeated taps from stacking it.
		       			if (!exibindoPromocao)
		       			{
		           	    	exibindoPromocao = true;
		           	    	imgTotalScore.setBackgroundResource(R.drawable.btnpromoup);
		       	  			
						promocao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 717, 0, 83));
						promocao.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slideup));						
						
						// Removing before adding avoids adding a view that already has a parent,
						// which throws IllegalStateException, and puts the overlay last so it is
						// drawn on top.
						removeView(promocao);
						addView(promocao);
		  			  
		  					  promocao.setVisibility(View.VISIBLE);

		                      promocao.setOnClickListener(new View.OnClickListener()
		                      {
		                           // Tapping the overlay closes it, clears the guard flag and then
		                           // takes the same Facebook or leaderboard path as the
		                           // online-score button.
		                           public void onClick(View view)
		                           {
		            			       	    removeView(promocao);
		            			       	    exibindoPromocao = false;
		            			       	    promocao.setVisibility(View.INVISIBLE);

                                    if (ApplicationContext.getInstance().getIdFacebook() == null)
                                    {
                                       	FacebookUtils.publicarPontuacaoFacebook(true, totalScore);
                                    }
                                    else
                                    {
                                        ApplicationContext.getInstance().getActivityPrincipal().startActivity(
                                                new Intent(ApplicationContext.getInstance().getActivityPrincipal(),
                                                LeaderboardActivity.class));
                                    }
		  					  }
		                      });
		       	  		}
		       	    }

			        return true;
				}      		  
      	   });
         }
   

        // Views may only be changed on the UI thread, so this loop posts each banner reload there
        // and sleeps in between; an interrupt is swallowed and the loop has no exit, so it runs
        // for the life of the process.
        new Thread() {
            

            
            @Override
            public void run() {
            	while (true)
            	{
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                	      public void run() {
                        	  adView.setAnimation(FadeIn.anim());
                        	  adView.loadAd(new AdRequest.Builder().build());
                              System.out.println("TESTEE ***********************");
                	      }
                	});
                    try
                    {
                    	Thread.sleep(60000);//1 minuto
                    } catch (InterruptedException e) {            	
                    }
            		}
               }        
    	}.start();
        
        
        
        
        // The icon code below takes entries from the head of the lists, so they are topped up to
        // four by appending fixed entries one at a time; with one entry left, the first three
        // fallbacks are added and the fourth is skipped.
        if (urlsAppsPromovidos.size() < 4)
        {
           this.urlsAppsPromovidos.add("br.com.pelrivio.forca");
           this.titulosAppsPromovidos.add("Jogo da Forca");this.textoAppsPromovidos.add("Exercite seu vocabulário e divirta-se");

           if (urlsAppsPromovidos.size() < 4)
           {
	           this.urlsAppsPromovidos.add("br.com.pelrivio.jogodeperguntas");
	           this.titulosAppsPromovidos.add("Qual é a resposta?");
	           this.textoAppsPromovidos.add("Mostre que você é bom em conhecimentos gerais");
           }
           
           if (urlsAppsPromovidos.size() < 4)
           {
	           this.urlsAppsPromovidos.add("br.com.pelrivio.crosswords");
	           this.titulosAppsPromovidos.add("Palavras Cruzadas");
	           this.textoAppsPromovidos.add("O melhor passa tempo para Android");
           }
           
           if (urlsAppsPromovidos.size() < 4)
           {        
	           this.urlsAppsPromovidos.add("br.com.pelrivio.car");
	           this.titulosAppsPromovidos.add("停车大战");
	           this.textoAppsPromovidos.add("Tire o carro da estacionamento");
           }
        }
        
        // Vertical position for the landscape icon row: 20 for one game name, 2 for every other.
        int y = 2;
        
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师"))
        {
        	y = 20;
        }
        
        // First icon button, which promotes the principal app; its portrait and landscape
        // positions start the row that the loop below continues.
        final ImageButton maisJogos1 = new ImageButton(this.getContext());
        maisJogos1.setBackgroundResource(R.drawable.icon_notificacao_principal);
        maisJogos1.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 28, 266));
        if (LayoutUtils.isLandscape())
        {
        	maisJogos1.setLayoutParams(LayoutUtils.getRelativeLayout(60, 60, 410, y));
        }
        
        // With a Tag Manager list the principal app becomes that list's first entry, its icon
        // loads on a background thread and the button is only added once the bitmap is ready.
        if (promovendoGoogleTagManager)
        {
            this.urlAppsPromovidoPrincipal = this.urlsAppsPromovidos.get(0); 
            this.tituloAppPromovidoPrincipal = this.titulosAppsPromovidos.get(0);
            this.textoAppPromovidoPrincipal = this.textoAppsPromovidos.get(0);

            new Thread()
            {
               public void run()
               {
            	 URL img_value;
                 Bitmap imgWeb = null;
                 
                 try
                 {
                 		// The icon file name is the package without dots, for example
                 		// br.com.pelrivio.car becomes brcompelriviocar.png. The file is
                 		// looked up under "promover/" in the assets first, and only if that fails
                 		// is it downloaded from the icon server under the same name.
                 		System.out.println("AQUUUUUUUUIIII http://icons.example/icones/" + urlAppsPromovidoPrincipal.replace(".", "").replace("\n", "") + ".png");
                    	// The download URL is built before the asset lookup so the fallback below
                    	// can use it.
                    	img_value = new URL("http://icons.example/icones/" + urlAppsPromovidoPrincipal.replace(".", "").replace("\n", "") + ".png");
            		
            		InputStream input = null;
             		// first look for the icon in the assets, otherwise download it

                    try
                    {
                    	input = getContext().getAssets().open("promover/" + urlAppsPromovidoPrincipal.replace(".", "") +".png");
                        imgWeb = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
                        input.close();
                    }
                    catch (Exception e)
                    {
                    	try
                    	{
                 			input = img_value.openConnection().getInputStream();
                	        imgWeb = BitmapFactory.decodeStream(input); 
                	        input.close();
                    	}
                    	catch (Exception e1) {
                		}
                		
                	}

                    if (input != null)
                	{
                    	imgWeb = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);		
                	}
            		
                    // The bitmap is scaled to 80 by 80 through LayoutUtils' scaling helpers before
                    // being set on the button.
                    final Bitmap img = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);
                    
                    // Adding the button and setting its image must happen on the UI thread, so the
                    // result of the background load is posted there.
                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
        			{
        			public void run() 
        			{
        				addView(maisJogos1);

        		        maisJogos1.setAnimation(FadeIn.anim());
        		        maisJogos1.setImageBitmap(img);
        		        
        			}});                 
                 } catch (MalformedURLException ex)
                 {
                     Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
                 } catch (Exception ex) 
                 {
                     Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
                 }
              }
            }.start();
          
           // The head entry is removed right after the thread starts; the thread reads
           // urlAppsPromovidoPrincipal, not the list, so this removal does not change its icon,
           // and the loop below starts with the next entry.
           this.urlsAppsPromovidos.remove(0);
           this.titulosAppsPromovidos.remove(0);
           this.textoAppsPromovidos.remove(0);
        }
        else
        {        	
        // Without a remote list the button is added at once and keeps the bundled drawable set
        // above.
        addView(maisJogos1);
        }
        
        maisJogos1.setOnClickListener(new View.OnClickListener() 
        {
            
           // The analytics event is sent first inside its own try, so a tracking failure still
           // lets the store page open.
           public void onClick(View view) 
           {
                 try
                 {
                 	EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
                	easyTracker.send(MapBuilder.createEvent("&ec",
                			"Clicou Mais Jogos 1 " + urlAppsPromovidoPrincipal, "Clicou Mais Jogos 1 " + urlAppsPromovidoPrincipal, 1L).build());
                 }
                 catch (Exception e)
                 {
                 	e.printStackTrace();
                 }
                  	
            	Intent notifyIntent = new Intent(Intent.ACTION_VIEW, 
            	   Uri.parse("market://details?id=" + urlAppsPromovidoPrincipal ));
            	ApplicationContext.getInstance().getActivityPrincipal().startActivity(notifyIntent);
           }
       });
        
        
         // Builds three more icon buttons for i = 1, 2, 3, each taking the current head of the
         // lists and then removing it; in portrait their x values come out as 142, 256 and 370.
         new Thread()
         {
               public void run()
               {	            
	        		for (int i = 1; i <4;i++)
	        		{
			        		urlsAppsPromovidos = new ArrayList<String>(urlsAppsPromovidos);
			        		// The package is copied into a final local so each button's click
			        		// listener keeps its own app after the head entry is removed.
			        		final String urlApp = urlsAppsPromovidos.get(0); 
			        		
			                final ImageButton maisJogos2 = new ImageButton(getContext());
			                
			                // Without a remote list icons come only from the "promover/" assets;
			                // if none is found the bitmap stays null and the button gets no image.
			                if (!promovendoGoogleTagManager)
			                {
			                    InputStream input = null;
			                    Bitmap imgWeb = null;
			                    
			                    try
			                    {
			                    	input = getContext().getAssets().open("promover/" +urlApp.replace(".", "") +".png");
			                        imgWeb = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
			                        input.close();
			                    }
			                    catch (Exception e)
			                    {
			                    }
			                    
			                    
			                    if (input != null)
			                	{
			                    	imgWeb = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);		
			                	}
			                    
			                    final Bitmap img = imgWeb;
			                    ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
			        			{
			        			public void run() 
			        			{
			        		        maisJogos2.setImageBitmap(img);
			        		        
			        			}});
			                }

			                // With a remote list the icon is looked up in the assets first and
			                // otherwise downloaded, in the same way as the principal icon.
			                if (promovendoGoogleTagManager)
			                {
				            	 URL img_value;
				                 Bitmap imgWeb = null;
			                        
				                 try
				                 {
				                 		img_value = new URL("http://icons.example/icones/" + urlsAppsPromovidos.get(0).replace(".", "").replace("\n", "") + ".png");
				                 		System.out.println("http://icons.example/icones/" + urlsAppsPromovidos.get(0).replace(".", "").replace("\n", "") + ".png");
				                    	
				                                InputStream input = null;
				                                
				                                try
				                                {
				                                     // first look for the icon in the assets, otherwise download it
				                                	 input = getContext().getAssets().open("promover/" +urlsAppsPromovidos.get(0).replace(".", "") +".png");
				                                     imgWeb = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
				                                     input.close();
				                                }
				                                catch (Exception e)
				                                {
				                                    try
				                                    {
				                                                input = img_value.openConnection().getInputStream();
				                                                imgWeb = BitmapFactory.decodeStream(input); 
				                                                input.close();
				                                    }
				                                    catch (Exception e1)
				                                    {
				                                    }
				                                }

				                                if (input != null)
				                                    {
				                                        imgWeb = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);     
				                                    }


				                        final Bitmap img = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);

				                        ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
				                        {
				                        	public void run() 
				                        	{
				                                maisJogos2.setAnimation(FadeIn.anim());
				                                maisJogos2.setImageBitmap(img);        		        
				                			}
				                        });    
				                 }
			                
				                 catch (MalformedURLException ex)
				                 {
				                     Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
				                 }
				                 catch (Exception ex)
				                 {
				                	 Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
				                 }
			                }
			                // fi is a final copy of the loop counter so the Runnable can use it;
			                // in landscape x is 400 + fi * 100 + 10, giving 510, 610 and 710.
			                final int fi = i;
			                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
			    			{
			    			public void run() 
			    			{
			    		        maisJogos2.setLayoutParams(LayoutUtils.getRelativeLayout(80, 80, 28 + fi * 114, 266));
			    		        
			    		        if (LayoutUtils.isLandscape())
			    		        {
	                                  int y = 2;
	                                  if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师"))
	                                  {
	                              	    y = 20;
	                                  }
			    		        	maisJogos2.setLayoutParams(LayoutUtils.getRelativeLayout(60, 60, 400 + fi * 100 + 10, y));
			    		        }
			    		        
			    		        // The button is added on the UI thread after its layout params are
			    		        // set, so it appears already in place.
			    		        addView(maisJogos2);			    		        
			    			}});
			                
		                   maisJogos2.setOnClickListener(new View.OnClickListener() 
		                   {
		                        
		                       public void onClick(View view) 
		                       {
		                             try
		                             {
		                             	EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
		                            	easyTracker.send(MapBuilder.createEvent("&ec", "Clicou Mais Jogos " + urlApp, "Clicou Mais Jogos " + urlApp, 1L).build());
		                             }
		                             catch (Exception e)
		                             {
		                             	e.printStackTrace();
		                             }
		                              	
		                        	Intent notifyIntent = new Intent(Intent.ACTION_VIEW, 
		                        	   Uri.parse("market://details?id=" + urlApp));
		                        	ApplicationContext.getInstance().getActivityPrincipal().startActivity(notifyIntent);
		                       }
		                   });

		                   // The head entry of each list is removed only after its button is set
		                   // up, so the next iteration reads the following entry.
		                   urlsAppsPromovidos.remove(0);
		                   titulosAppsPromovidos.remove(0);
		                   textoAppsPromovidos.remove(0);
	        		}
         }}.start();
        
		// For this game name the screen is rebuilt with only a background, exit, play, share and
		// the score label, placed at its own positions.
		if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Batalha Naval"))
		{
			this.removeAllViews();
			this.addView(imagemFundo);
			this.addView(btnExit);
			this.addView(btnPlay);
			this.addView(btnShareFacebook);
			
	          btnPlay.setLayoutParams(LayoutUtils.getRelativeLayout(205, 50, 30, 150));
	          btnExit.setLayoutParams(LayoutUtils.getRelativeLayout(205, 50, 30, 383));
	          btnShareFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(130, 48, 640, 250)); 

	          btnShareFacebook.setImageBitmap(null);
	          btnShareFacebook.setBackgroundResource(R.drawable.facebook2);

	          this.addView(rankingAcumulado);
	          rankingAcumulado.setLayoutParams(LayoutUtils.getRelativeLayout(80, 38, 540, 253));
	          rankingAcumulado.setTextColor(Color.GREEN);	          
		}

		// For this game name the screen is rebuilt with the arcade and online-score buttons added,
		// and the share and online-score backgrounds cleared.
		if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Helicoptero"))
		{
			this.removeAllViews();
			this.addView(imagemFundo);
			this.addView(btnExit);
			this.addView(btnPlay);
			this.addView(btnShareFacebook);
			this.addView(btnArcadeMode);	          
			this.addView(rankingAcumulado);
			this.addView(onlineScore);
			
	        btnPlay.setLayoutParams(LayoutUtils.getRelativeLayout(345, 50, 440, 240));
	        btnArcadeMode.setLayoutParams(LayoutUtils.getRelativeLayout(345, 50, 440, 305));
	        
	        btnExit.setLayoutParams(LayoutUtils.getRelativeLayout(345, 50, 440, 370));
	        onlineScore.setLayoutParams(LayoutUtils.getRelativeLayout(105, 50, 560, 25));
	        onlineScore.setBackgroundDrawable(null);
	        
	        btnShareFacebook.setLayoutParams(LayoutUtils.getRelativeLayout(110, 50, 670, 25));
	        btnShareFacebook.setBackgroundDrawable(null);

	        rankingAcumulado.setLayoutParams(LayoutUtils.getRelativeLayout(80, 38, 430, 30));
	        rankingAcumulado.setTextColor(Color.GREEN);


		}
	           
    }

    /**
     * Creates the screen on the first call and returns the same object on every later call.
     */
    public static PnlTelaInicial getInstance(Context context) {
        if (instance == null) {
            instance = new PnlTelaInicial(context);
        }
        return instance;
    }

	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null) or when it
	 * is not connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContext
				.getInstance().getActivityPrincipal()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the screen without re-running the slide-up animation and without loading an
     * interstitial.
     */
    public void show() {
        this.show(false, false);
    }

    /**
     * exibirAnimacao re-attaches the slide-up animation to four buttons; exibirAnuncio loads an
     * interstitial, which the listener shows once it has loaded.
     */
    public void show(final boolean exibirAnimacao, final boolean exibirAnuncio) {

        if (exibirAnimacao)
        {
            btnPlay.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slideup));
            btnRetry.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slideup));
            btnExit.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slideup));
            btnArcadeMode.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slideup));
        }
        
        if (exibirAnuncio)
        {

        	try
        	{        	        
        	            AdRequest adRequest = new AdRequest.Builder().build();
        	            interstitial.loadAd(adRequest);
        	}
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}
        }

        // The rest runs on the UI thread because it switches screens and changes views.
        ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
        {
        	public void run() 
        	{
        		LayoutUtils.showScreen(PnlTelaInicial.instance);            
               
	            // The total is reset before summing; without this the stored scores would be added
	            // on top of the total from the previous call.
	            totalScore = 0;
	            
	            SharedPreferences prefs;
	            prefs = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
	
	            for (int i = 0; i < 1300; i++)
	            {
	                int scoreFase = prefs.getInt(i + "", 0);
	                totalScore += scoreFase;
	            }
	
	            soma = totalScore;
	
   		 		// Activity.runOnUiThread runs the action at once when called on the UI thread, so
   		 		// this nested update happens immediately, using the final copy of the total.
   		 		final int finalTotalScore = soma;
   		 		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
   		 		{
   				public void run() 
   				{
	                rankingAcumulado.setText("积分:" + finalTotalScore + " " + getResources().getString(R.string.pontos));
	                if (LayoutUtils.isLandscape())
	                {
	                    rankingAcumulado.setText(finalTotalScore + " " + getResources().getString(R.string.pontos));
	                }
	
	                // For this game name the label shows only the number, overriding the texts set
	                // above.
	                if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Batalha Naval"))
	                {
	                    rankingAcumulado.setText("" + finalTotalScore);
	                }                
   				}
   			});
            
            prefs = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
            // "ultimaEstrela" holds the date of the last promotion notification in dd/MM/yyyy
            // form.
            String ultimaPostagem = prefs.getString("ultimaEstrela", "");        
            final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            // a promotion notification is generated at most once a day
            boolean jaGerouNotificacao = false;
            
            if (ultimaPostagem != null && ultimaPostagem.length() > 1)
            {
                try
                {
                 Date dtUltimaPost = formatter.parse(ultimaPostagem);
                 
                 Date hoje = new Date();
                 
                 // The stored date parses to midnight of that day, so the 24-hour test allows one
                 // notification per calendar day: at 23:00 on that day the difference is 23 h and
                 // nothing is sent, at 01:00 the next day it is 25 h and a notification may go
                 // out. An unparseable value is printed and treated as no earlier notification.
                 if ((hoje.getTime() - dtUltimaPost.getTime()) < (1000 * 60 * 60 * 24))                     
                 {
                     jaGerouNotificacao = true;
                 }
                }
                 catch (Exception e) 
                 {
                      e.printStackTrace();
                 }
            }
                
        	// A notification needs the amazon flag off, none sent within the window, and something
        	// to promote: remaining entries, a missing principal app, or a remote list.
        	if (!ApplicationContext.getInstance().amazon && !jaGerouNotificacao
        	        && (!urlsAppsPromovidos.isEmpty() || !possuiPrincipalInstalado || promovendoGoogleTagManager))
        	{
        	          try
        	          {          	          
        	          String url = null, titulo = null, texto = null;
	        	          if (!promovendoGoogleTagManager)
	        	          {
			        	          // Picks one of the remaining entries at random, each equally
			        	          // likely.
			        	          int sorteado = new Random().nextInt(urlsAppsPromovidos.size());
			        	          
			        	          url = urlsAppsPromovidos.get(sorteado);
			        	          titulo = titulosAppsPromovidos.get(sorteado);
			        	          texto = textoAppsPromovidos.get(sorteado);
        	          		  }
        	          
        	          // The principal app overrides the random pick whenever it is not installed
        	          // or a remote list is in use.
        	          if (!possuiPrincipalInstalado || promovendoGoogleTagManager)
        	          {
        	              url = urlAppsPromovidoPrincipal;            
        	              titulo = tituloAppPromovidoPrincipal;
        	              texto = textoAppPromovidoPrincipal;
        	          }
        	          final String urlAviso = url, tituloAviso = titulo, textoAviso = texto;

        	          // The date is saved before any image work starts, so the day counts as used
        	          // even if building the notification fails later.
        	          SharedPreferences.Editor editor = prefs.edit();                                      
        	          editor.putString("ultimaEstrela", formatter.format(new Date()));
        	          editor.commit();

        	          try
        	          {        	        	  
    	               	    // The icon is loaded on a background thread: for a remote list from
    	               	    // the assets or the icon server, otherwise from the bundled drawable.
    	               	    new Thread()
    	               	    {
    	               	    	public void run()
    	               	    	{
    	               	    	  try
    	               	    	  {
    	               	    		URL img_value;
    	               	    		Bitmap imgWeb = null;

    	               	    		if (promovendoGoogleTagManager)
    	               	    		{
                    		 img_value = new URL("http://icons.example/icones/" + urlAppsPromovidoPrincipal.replace(".", "").replace("\n", "") + ".png");
                    		
                    		      InputStream input = null;
                              // first look for the icon in the assets, otherwise download it
                              try
                              {
                                  input = getContext().getAssets().open("promover/" +urlAppsPromovidoPrincipal.replace(".", "") +".png");
                                imgWeb = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
                                input.close();
                              }
                              catch (Exception e)
                              {
                              	try
                              	{
                           			input = img_value.openConnection().getInputStream();
	                                imgWeb = BitmapFactory.decodeStream(input); 
	                                input.close();
                              	}
                              	catch (Exception e1) {
                    		}
                          }

    	                    if (input != null)
                         	{
                              	imgWeb = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);     
                         	}

                          imgWeb = Bitmap.createScaledBitmap(imgWeb, LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);
                  	                    	
    	               	    		}
    	               	    		else
    	               	    		{
	                            imgWeb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_notificacao_principal);
	                     	    imgWeb = Bitmap.createScaledBitmap(imgWeb,LayoutUtils.getLarguraEscalada(80), LayoutUtils.getAlturaEscalada(80),true);         		        
    	               	    		}
    	               	    
    	               	    		final Bitmap img = imgWeb;
    	               	    
    	               	    		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() 
    	               	    		{
    	               		 public void run() 
    	               		 {
    	               			 try
    	               			 {
                                    final NotificationManager mNotificationManager =
                                            (NotificationManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.NOTIFICATION_SERVICE);
                                    Intent notificationIntent;
                                    // Tapping the notification opens ActivityClicouNaNotificacao
                                    // with the promoted package name passed in the extras under
                                    // "urlAppsPromovidoPrincipal".
                                    notificationIntent = new Intent(ApplicationContext.getInstance().getActivityPrincipal(), ActivityClicouNaNotificacao.class);
                                    
                                    Bundle bundle = new Bundle();
                                    bundle.putString("urlAppsPromovidoPrincipal", urlAviso);
                                    notificationIntent.putExtras(bundle);
                                    
                                     // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
                                     // the same request code, so the extras always carry the
                                     // newest package.
                                     PendingIntent intent = PendingIntent.getActivity(ApplicationContext.getInstance().getActivityPrincipal(), 0,
                                     notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);                                
                                     

                                     Notification notification = new NotificationCompat.Builder(getContext())
                                             .setContentTitle(tituloAviso)
                                             .setContentText(textoAviso)
                                             .setContentIntent(intent)
                                             .setLargeIcon(img)
                                             .setWhen(System.currentTimeMillis())
                                             .setSmallIcon(R.drawable.star)
                                             .build();
                                     // The notification is removed when tapped and only alerts the
                                     // first time it is posted.
                                     notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                                     // The fixed id 123456 makes each new notification replace the
                                     // previous one instead of adding another.
                                     mNotificationManager.notify(123456, notification);

                                       try
                                        {
                                            // The analytics event is sent after the notification
                                            // is posted, and a tracking failure is only printed.
                                            EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
                                            easyTracker.send(MapBuilder.createEvent("&ec",
                                            "Notificacao gerada: " + urlAviso, "Notificacao gerada: " + urlAviso,1L)
                                            .build());
                                        }
                                                	catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
    	               			 }
    	               			 catch (Exception ex)
    	               			 {
    	               				Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
    	               			 }
    	               		 }
    	               	    		});
    	               	    	  }
    	               	    	  catch (MalformedURLException ex)
    	               	    	  {
    	               	    		  Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
    	               	    	  } catch (Exception ex)
    	               	    	  {
    	               	    		  Logger.getLogger(PnlTelaInicial.class.getName()).log(Level.SEVERE, null, ex);
    	               	    	  }
    	               	    	}
    	               	    }.start();
        	          }
        	          catch (Exception e)
        	          {
        	        	  System.out.println("");
        	        	  e.printStackTrace();
        	          }
        	          }
        	          catch (Exception e) 
        	          {
        	        	  System.out.println("");
        	        	  e.printStackTrace();
        	          }
        		}       	      
 		}
        });
    }

    /**
     * Loads an interstitial only when the container's popup flag was "true"; the ad listener then
     * shows it once it has loaded.
     */
    public void showPopup() {

        if (mostrarPopupSempre) {
        	
        	try
        	{                  
        	            AdRequest adRequest = new AdRequest.Builder().build();
        	            interstitial.loadAd(adRequest);
        	}
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}  	
        }
    }

    public int getHighScore() {
        return highScore;
    }
    
    /**
     * Publishes to Facebook only when ApplicationContext asks for immediate publishing, at most
     * once per instance, and, through the "ultimaPublicacaoFace" date, at most once per 24 hours
     * using the same midnight-based test as show().
     */
    void setTentarPublicarFace() {

        if (!jaPublicouFacebook) {

            boolean tentarPublicarFaceImediat = ApplicationContext.getInstance().isTentarPublicarFaceImediat();

            try {
                if (tentarPublicarFaceImediat) {

                    // The flag is set before the date check, so a call on a day that was already
                    // used still spends this instance's single attempt.
                    jaPublicouFacebook  = true;

                    SharedPreferences prefs ;
                    prefs = getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
                    
                      String ultimaPostagem = prefs.getString("ultimaPublicacaoFace", "");        
                      
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                      boolean jaGerouNotificacao = false;
                      
                      if (ultimaPostagem != null && ultimaPostagem.length() > 1)
                      {
                          try
                          {
                           Date dtUltimaPost = formatter.parse(ultimaPostagem);
                           
                           Date atual = new Date();
                           
                           if ((atual.getTime() - dtUltimaPost.getTime()) < (1000 * 60 * 60 * 24))                     
                           {
                               jaGerouNotificacao = true;
                           }
                          }
                           catch (Exception e) 
                           {
                               e.printStackTrace();
                           }
                      }

                      // The date is stored before publarFace is called, so a failed publish still
                      // counts for the day.
                      if (!jaGerouNotificacao)
                      {
                      SharedPreferences.Editor editor = prefs.edit();                    
                      editor.putString("ultimaPublicacaoFace", formatter.format(new Date()));
                      editor.commit();

                      FacebookUtils.publicarFace();

                      }
                }
            } catch (Exception e) 
            {
            
            e.printStackTrace();
            }

        }
    }
}
