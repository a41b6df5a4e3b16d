/*
 * Shows the end-of-level panel for both outcomes. setWin plays a count-up of the score with up to
 * three stars, and setLoose hides the score, next button and stars and shows a lose title. The
 * constructor lays out the background, title, menu, retry and next buttons, stars and score text
 * once, with a second set of positions for landscape. Buttons hand control back to the start
 * screen or to the current level object in ApplicationContext. Title images follow the display
 * language and some behavior changes with the game-name flag.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.memoryfruits.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

public class PnlConcluiuFase extends RelativeLayout{
	ImageView imagemFundo;
	ImageButton imgTitulo = new ImageButton(getContext());
	ImageButton imgMenu = new ImageButton(getContext());

	ImageButton imgNext = new ImageButton(getContext());
	ImageButton imgRetry = new ImageButton(getContext());
	ImageButton imgStar1=new ImageButton(getContext());
	ImageButton imgStar2=new ImageButton(getContext());
	ImageButton imgStar3=new ImageButton(getContext());

	TextView textPontos = new TextView(getContext());
	
	/**
	 * One player per panel, reused across wins; the count-up thread starts it and then resets it
	 * with stop and prepare.
	 */
	MediaPlayer media = MediaPlayer.create(getContext(), R.raw.score);
	
	public PnlConcluiuFase(Context context) {
		super(context);

		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// An empty listener still makes the panel clickable, so taps land on it instead of the
		// screen underneath.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		imagemFundo= new ImageView(getContext());
		imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		imagemFundo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				System.out.println("clicou");

			}
		});
		imagemFundo.setBackgroundResource(R.drawable.fundopontos);

		addView(imagemFundo);
		imgTitulo.setBackgroundDrawable(null);
		imgTitulo.setBackgroundResource(R.drawable.youwin);
		// getDisplayLanguage names the language in the default locale, so these checks match only
		// when the device language is itself Portuguese or Spanish; anything else keeps the
		// English title.
		if (Locale.getDefault().getDisplayLanguage().equals("português")) {
			imgTitulo.setBackgroundResource(R.drawable.vocevenceu);
		} else if (Locale.getDefault().getDisplayLanguage().equals("español")) {
			imgTitulo.setBackgroundResource(R.drawable.ganaste);
		}

		addView(imgTitulo);
	
		imgMenu.setBackgroundResource(R.drawable.btnmenu2);

		addView(imgMenu);
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PnlTelaInicial.getInstance(ApplicationContext.getInstance().getActivityPrincipal()).show(false,false);

			}
		});

		
		imgNext.setBackgroundDrawable(null);
		imgNext.setBackgroundResource(R.drawable.btnnext2);

		addView(imgNext);
		imgNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {				
				// Next and retry both act on the level object stored in ApplicationContext; this
				// panel does not remove itself here.
				ApplicationContext.getInstance().getAbstractFase().nextLevel();
			}
		});
		
		
		imgRetry.setBackgroundDrawable(null);
		imgRetry.setBackgroundResource(R.drawable.btnreload);
		addView(imgRetry);
		imgRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {				
				ApplicationContext.getInstance().getAbstractFase().atualizarTela();
			}
		});

		
		
		imgStar1.setBackgroundDrawable(null);
		imgStar1.setBackgroundResource(R.drawable.star);
		addView(imgStar1);
		
		imgStar2.setBackgroundDrawable(null);
		imgStar2.setBackgroundResource(R.drawable.star);		
		addView(imgStar2);


		imgStar3.setBackgroundDrawable(null);
		imgStar3.setBackgroundResource(R.drawable.star);	
		addView(imgStar3);
		
		textPontos.setTextColor(Color.rgb(255, 234, 0));
		textPontos.setGravity(Gravity.CENTER);
		textPontos.setTextSize(24);
		// If the font asset cannot be loaded, the exception is swallowed and the default typeface
		// stays.
		try {
			Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/SHOWG.TTF");
			textPontos.setTypeface(typeFace);
		} catch (Exception e) {

		}
		addView(textPontos);
		
		imgTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(350, 60, 68, 257));
		imgMenu.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 63, 455));
		
		imgNext.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 350, 455));
		imgRetry.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 205, 455));
		imgStar1.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 135, 335));
		imgStar2.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 216, 311));
		imgStar3.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 298, 335));
		textPontos.setLayoutParams(LayoutUtils.getRelativeLayout(480, 50, 0, 390));

		// Landscape replaces every portrait position with coordinates on an 800-wide layout, the
		// width the score text then spans.
		if (LayoutUtils.isLandscape()) {
			imgTitulo.setLayoutParams(LayoutUtils.getRelativeLayout(350, 60, 225, 102));
			imgMenu.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 223, 310));
			imgNext.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 510, 310));
			imgRetry.setLayoutParams(LayoutUtils.getRelativeLayout(69, 69, 365, 310));
			imgStar1.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 300, 200));
			imgStar2.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 381, 170));
			imgStar3.setLayoutParams(LayoutUtils.getRelativeLayout(50, 50, 463, 200));
			textPontos.setLayoutParams(LayoutUtils.getRelativeLayout(800, 50, 0, 250));
		}
	}

	/**
	 * Shows the start screen's popup every time a level is lost. The score, next button and stars
	 * hidden here are made visible again by setWin.
	 */
	public void setLoose() {
		// For the Topeira flag the background switches to a lose image, which setWin switches
		// back.
		if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Topeira")){			
			imagemFundo.setBackgroundResource(R.drawable.fundopontosperdeu);
		}
		PnlTelaInicial.getInstance(getContext()).showPopup();

		textPontos.setVisibility(View.INVISIBLE);
		imgNext.setVisibility(View.INVISIBLE);
		imgTitulo.setBackgroundResource(R.drawable.youlose);
		if (Locale.getDefault().getDisplayLanguage().equals("português")) {
			imgTitulo.setBackgroundResource(R.drawable.vcperdeu);
		} else if (Locale.getDefault().getDisplayLanguage().equals("español")) {
			imgTitulo.setBackgroundResource(R.drawable.perdido);
		}

		imgStar1.setVisibility(View.INVISIBLE);
		imgStar2.setVisibility(View.INVISIBLE);
		imgStar3.setVisibility(View.INVISIBLE);
	}

	public void setWin(int fase, final int score) {
		
		// Analytics failures are printed and ignored so they cannot stop the win screen.
		try{
			EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			easyTracker.send(MapBuilder
		       .createEvent("&ec", "Venceu Fase "+fase,
		          "Venceu Fase "+fase, 1L)
		       .build()
		   );
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Topeira")){
			imagemFundo.setBackgroundResource(R.drawable.fundopontos);
		}
		
		textPontos.setVisibility(View.VISIBLE);
		imgNext.setVisibility(View.VISIBLE);

		if (Locale.getDefault().getDisplayLanguage().equals("português")) {
			imgTitulo.setBackgroundResource(R.drawable.vocevenceu);
		} else if (Locale.getDefault().getDisplayLanguage().equals("español")) {
			imgTitulo.setBackgroundResource(R.drawable.ganaste);
		} else {
			imgTitulo.setBackgroundResource(R.drawable.youwin);
		}
		// Stars start hidden and are only ever shown as the count passes thresholds, so each win
		// begins with zero stars.
		imgStar1.setVisibility(View.INVISIBLE);
		imgStar2.setVisibility(View.INVISIBLE);
		imgStar3.setVisibility(View.INVISIBLE);
	
		// For the 疯狂骰子 flag the score is shown at once, with no sound or count-up, and the stars
		// stay hidden.
		if(ApplicationContext.getInstance().getFlagNomeJogo().equals("疯狂骰子")){
			ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					textPontos.setText(score + "分");

				}
			});

		}
		
		
		
		if (!ApplicationContext.getInstance().getFlagNomeJogo().equals("疯狂骰子")) {

			// The count-up runs on its own thread so the 100 ms sleeps do not block the UI; every
			// view change is posted back with runOnUiThread.
			new Thread() {
				public void run() {
					
							
					try{
						// Sound failures are ignored so the count-up still runs silently.
						media.setVolume(0.05f,0.05f);
						media.setLooping(true);
						media.start();	
					}catch(Exception e){}
					
					// Steps of 5 every 100 ms, with the last step landing on the score. For score 87
					// it shows 0, 5 … 85, 87 (19 steps, about 1.9 s), so the stars are checked at
					// the final score too. A negative score skips the loop.
					for (int pontos = 0; pontos <= score; pontos = pontos < score ? Math.min(pontos + 5, score) : pontos + 5) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}

						// A final copy is needed because the posted Runnable runs later, after the
						// loop variable may have moved on.
						final int atual = pontos;
						ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								textPontos.setText(atual + "分");

								// Under the 汉堡大师 flag the stars depend on the level goal
								// metaBigBurguer. With a goal of 100, star 1 shows at 110, star 2
								// at 120 and star 3 at 130. Other games use fixed thresholds of
								// 25, 50 and 75 points.
								if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {

									 int b=ApplicationContext.getInstance().abstractFase.metaBigBurguer;
									 if(atual>=(b*(1.3))){
										 imgStar3.setVisibility(View.VISIBLE);
									 }
									 if(atual>=(b*(1.2))){
										 imgStar2.setVisibility(View.VISIBLE);
									 }
									 if(atual>=(b*(1.1))){
										 imgStar1.setVisibility(View.VISIBLE);

									 }
								} else {

									if (atual >= 25) {
										imgStar1.setVisibility(View.VISIBLE);
									}
									if (atual >= 50) {
										imgStar2.setVisibility(View.VISIBLE);
									}
									if (atual >= 75) {
										imgStar3.setVisibility(View.VISIBLE);
									}
								}

							}
						});

					}
					// Sets the exact score once more after the loop, which also covers a negative
					// score where the loop never ran.
					ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							textPontos.setText(score + "分");
						}
					});
				try{
					// A stopped MediaPlayer must be prepared again before it can start, so this
					// lets the next setWin replay the sound; errors are ignored.
					media.stop();
					media.prepare();
				}catch(Exception e){}
				}
			}.start();

		}

		 SharedPreferences settings = 
                 getContext().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
		 // The popup is skipped only when the stored avaliou value is 8 and the device language is
		 // Portuguese; any other case shows it.
		 if (settings.getInt("avaliou", 0) != 8 || !Locale.getDefault().getDisplayLanguage().equals("português")) {
		        PnlTelaInicial.getInstance(getContext()).showPopup();
			}
	

	}

}
