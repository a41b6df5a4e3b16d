/*
 * Shows a full-screen leaderboard: a background image, a button that opens ProfileActivity, and a
 * list of the top scores fetched through a Scoreloop ScoresController. onCreate builds the views,
 * shows the progress dialog, then starts the request. The observer's callbacks run later and
 * either build one prebuilt row view per score and hand them to a BaseAdapter, or replace the
 * progress dialog with an error dialog. Rows whose login or email carries a given prefix also
 * start a background thread that fetches a Facebook name and picture and posts them back to the
 * row on the UI thread; tapping such a row opens that profile.
 */
package com.scoreloop.client.android.core.demo.simple;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.gamemaker.ApplicationContext;
import br.com.pelrivio.gamemaker.LayoutUtils;
import br.com.pelrivio.memoryfruits.R;

import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardActivity extends Activity {
    
    /**
     * Ids for the managed dialogs built in onCreateDialog and shown or dismissed through
     * showDialog and dismissDialog.
     */
    private static final int DIALOG_ERROR = 0;
    private static final int DIALOG_PROGRESS = 1;
    ListView list;
    RelativeLayout container;
    Context context;
    ImageView imagemFundo;
    BitmapFactory.Options options = new BitmapFactory.Options();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        
        // Both the no-title feature and the fullscreen flag are set before setContentView below,
        // as Android requires requestWindowFeature to be called before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
             WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        context = this;
        container = new RelativeLayout(this);
        imagemFundo = new ImageView(this);
        imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
        imagemFundo.setBackgroundResource(R.drawable.inicial);
        // Only these two game flags load the asset image, which is drawn over the inicial
        // background resource. If the asset fails to open, input stays null and only the resource
        // background remains.
        if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Solitaire") || ApplicationContext.getInstance().getFlagNomeJogo().equals("动物连连看")){
            InputStream input = null;
            try {
                input = ApplicationContext.getInstance().getActivityPrincipal().getAssets().open("fundos/fundopadrao.jpg");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
                if(input != null){
                    // o stream só pode ser lido uma vez, então a imagem original é reaproveitada
                    Bitmap fundoOriginal = BitmapFactory.decodeStream(input, null, options);
                    try {
                        input.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Scaled for portrait first; in landscape it is rescaled from the same decoded
                    // bitmap with the dimensions swapped, 800 by 480 instead of 480 by 800.
                    Bitmap fundoFase = Bitmap.createScaledBitmap(fundoOriginal, LayoutUtils.getLarguraEscalada(480), LayoutUtils.getAlturaEscalada(800), true);

                    if(LayoutUtils.isLandscape()){
                        fundoFase = Bitmap.createScaledBitmap(fundoOriginal, LayoutUtils.getLarguraEscalada(800), LayoutUtils.getAlturaEscalada(480), true);
                    }
                    imagemFundo.setImageBitmap(fundoFase);
                }
        }
        
        container.addView(imagemFundo);
        this.setContentView(container);
        
        list = new ListView(this);
        // Portrait placement; landscape replaces it with a wider, shorter list further to the
        // right.
        list.setLayoutParams(LayoutUtils.getRelativeLayout(470, 600, 5, 152));
        if(LayoutUtils.isLandscape()){
            list.setLayoutParams(LayoutUtils.getRelativeLayout(570, 400, 200, 40));
        }
        container.addView(list);
        
        list.setCacheColorHint(Color.TRANSPARENT);
        
        final Button add = new Button(this);
        add.setLayoutParams(LayoutUtils.getRelativeLayout(271, 57, 4, 80));
        container.addView(add);
        add.setBackgroundResource(R.drawable.btnenviarpontuacaoup);
        // Swaps the pressed and normal images by hand and opens ProfileActivity on release.
        // Returning true consumes every touch event, so a click listener on this button would not
        // fire.
        add.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent me) {
                        if(me.getAction() == MotionEvent.ACTION_DOWN) {
                            add.setBackgroundResource(R.drawable.btnenviarpontuacaodown);
                        } else if(me.getAction() == MotionEvent.ACTION_UP) {
                           add.setBackgroundResource(R.drawable.btnenviarpontuacaoup);
                            Intent intent = new Intent(ApplicationContext.getInstance().getActivityPrincipal(), ProfileActivity.class);
                            startActivity(intent);
                        }
                        return true;
                    }
                });
            
        // Both callbacks touch views and dialogs, and both close the progress dialog opened just
        // before the request.
        final RequestControllerObserver observer = new RequestControllerObserver() {

            @Override
            public void requestControllerDidReceiveResponse(final RequestController requestController) {
            final ScoresController scoresController = (ScoresController) requestController;
            final List<Score> scores = scoresController.getScores();
            final List<RelativeLayout> scoreList = new ArrayList<RelativeLayout>();
            // Zero-based position in the returned list; the label shows i+1, and i also picks the
            // row style and the trophy.
            int i = 0;

            for (Score score : scores) {
                RelativeLayout containerItem = new RelativeLayout(context);
                TextView lblMensagem = new TextView(context);
                ImageView imageViewTrofeu = new ImageView(context);
                // The first row is taller (95 versus 70 scaled units), with a larger font and its
                // own background. Later rows alternate backgrounds by parity: i=1 uses bg3colocado
                // and i=2 uses bg2colocado.
                if(i == 0){
                    imageViewTrofeu.setLayoutParams(LayoutUtils.getRelativeLayout(100, 90, 4, 4));
                    containerItem.setLayoutParams(new AbsListView.LayoutParams(LayoutUtils.getLarguraEscalada(457), LayoutUtils.getAlturaEscalada(95)));
                    if(LayoutUtils.isLandscape()){
                        containerItem.setLayoutParams(new AbsListView.LayoutParams(LayoutUtils.getLarguraEscalada(550), LayoutUtils.getAlturaEscalada(95)));
                    }
                    lblMensagem.setTextSize(16);
                    lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(380, 95, 80, 0));
                    if(LayoutUtils.isLandscape()){
                        lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(550, 95, 100, 0));
                    }
                    containerItem.setBackgroundResource(R.drawable.bg1colocado);
                }else{
                    imageViewTrofeu.setLayoutParams(LayoutUtils.getRelativeLayout(90, 60, 10, 4));
                    containerItem.setLayoutParams(new AbsListView.LayoutParams(LayoutUtils.getLarguraEscalada(457), LayoutUtils.getAlturaEscalada(70)));
                    lblMensagem.setTextSize(14);
                    lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(380, 70, 80, 0));
                    if(LayoutUtils.isLandscape()){
                        containerItem.setLayoutParams(new AbsListView.LayoutParams(LayoutUtils.getLarguraEscalada(550), LayoutUtils.getAlturaEscalada(70)));
                        lblMensagem.setLayoutParams(LayoutUtils.getRelativeLayout(550, 70, 100, 0));
                    }
                    if(i % 2 == 0){
                        containerItem.setBackgroundResource(R.drawable.bg2colocado);
                    }else{
                        containerItem.setBackgroundResource(R.drawable.bg3colocado);
                    }
                }
                String name = score.getUser().getDisplayName();
                // Names over 25 characters are cut to their first 24: a 30-character name keeps
                // 24, while a 25-character name stays whole.
                if(name.length() > 25){
                    name = name.substring(0, 24);
                }
                // A row counts as Facebook-linked when the login, or else the email, starts with
                // sfg. The id comes from the login when it has the prefix, otherwise from the
                // email. Every sfg and asterisk is removed, and the result is URI-encoded for the
                // Graph request, the picture URL and the profile links.
                if(score.getUser().getLogin().startsWith("sfg") || (score.getUser().getEmailAddress() != null && score.getUser().getEmailAddress().startsWith("sfg"))){
                    String facebookLogin = score.getUser().getLogin().replaceAll("sfg", "").replaceAll("\\*", "");
                    if(!score.getUser().getLogin().startsWith("sfg")){
                        facebookLogin = score.getUser().getEmailAddress().replaceAll("sfg", "").replaceAll("\\*", "");
                    }
                    final String facebookId = Uri.encode(facebookLogin);
                    // The Graph lookup and the picture download block, so they run off the UI
                    // thread. The row shows the display name until the Facebook name arrives.
                    final ImageView imageProfile = new ImageView(ApplicationContext.getInstance().getActivityPrincipal());
                    imageProfile.setLayoutParams(LayoutUtils.getRelativeLayout(70, 70, 400, 0));
                    // The label's prefix and suffix are fixed now so the background thread can
                    // rebuild the text around the Facebook name.
                    final String inicioLinha = (i+1)+"º pos. - ";
                    final String fimLinha = "\n("+score.getResult().intValue()+"分)";
                    new Thread() {
                        public void run() {
                    // The name lookup and the picture download fail independently: an exception in
                    // either leaves only its own value null, and the UI step below skips only that
                    // part.
                    String nomeFace = null;
                    try {
                        Facebook facebook = new Facebook(getString(R.string.app_id));
                        JSONObject json = Util.parseJson(facebook.request(facebookId));
                        nomeFace = json.getString("name");
                        
                    } catch (MalformedURLException ex) {
                        Logger.getLogger(LeaderboardActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(LeaderboardActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (JSONException ex) {
                        Logger.getLogger(LeaderboardActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (FacebookError ex) {
                        Logger.getLogger(LeaderboardActivity.class.getName()).log(Level.SEVERE, null, ex);
                    }
                                     
                    Bitmap mIcon1 = null;
                    try {
                        URL img_value = new URL("https://graph.facebook.com/" + facebookId + "/picture?type=square");
                        InputStream input = img_value.openConnection().getInputStream();
                        mIcon1 = BitmapFactory.decodeStream(input);
                        input.close();
                        // If decodeStream yields null, createScaledBitmap throws, the catch resets
                        // mIcon1 to null and no picture is added.
                        mIcon1 = Bitmap.createScaledBitmap(mIcon1, LayoutUtils.getLarguraEscalada(50), LayoutUtils.getAlturaEscalada(50), true);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        mIcon1 = null;
                    }
                    final String nome = nomeFace;
                    final Bitmap foto = mIcon1;
                    // View changes are posted to the UI thread. The picture view joins the row
                    // only when a bitmap arrived, and a fetched name overwrites the display-name
                    // label.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (nome != null) {
                                lblMensagem.setText(inicioLinha + nome + fimLinha);
                            }
                            if (foto != null) {
                                imageProfile.setImageBitmap(foto);
                                containerItem.addView(imageProfile);
                            }
                        }
                    });
                        }
                    }.start();
                    
                    // Opens the profile in the Facebook app when getPackageInfo finds its package.
                    // If that lookup or the launch throws, the catch opens the profile page on the
                    // web instead.
                    imageProfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             try {
                                ApplicationContext.getInstance().getActivityPrincipal().getPackageManager().getPackageInfo("com.facebook.katana", 0); 
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+facebookId)); 
                                ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Intent.ACTION_VIEW, 
                                                    Uri.parse("https://www.facebook.com/"+facebookId)); 
                                ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
                            }
                            
                        }
                    });
                    
                    // The label uses the same app-then-web fallback as the picture.
                    lblMensagem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ApplicationContext.getInstance().getActivityPrincipal().getPackageManager().getPackageInfo("com.facebook.katana", 0); 
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+facebookId)); 
                                ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Intent.ACTION_VIEW, 
                                                    Uri.parse("https://www.facebook.com/"+facebookId)); 
                               ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent);
                           }
                        }
                    });
                }
                // Set for every row; for Facebook-linked rows, the background thread may later
                // replace the name part with the Facebook name.
                lblMensagem.setText((i+1)+"º pos. - "+name+"\n("+score.getResult().intValue()+"分)");
                lblMensagem.setGravity(Gravity.LEFT);
                lblMensagem.setGravity(Gravity.CENTER_VERTICAL);
                lblMensagem.setTextColor(Color.BLACK);
                containerItem.addView(lblMensagem);
                
                // The trophy id is computed as trofeu1 plus i, so the first ten ranks rely on
                // those ten drawables having consecutive ids; rank 11 onward uses trofeu99.
                if(i < 10){
                    imageViewTrofeu.setBackgroundResource(R.drawable.trofeu1+i);
                }else{
                    imageViewTrofeu.setBackgroundResource(R.drawable.trofeu99);
                }
                containerItem.addView(imageViewTrofeu);
                scoreList.add(containerItem);
                i++;
            }

            // Returns the prebuilt rows directly and ignores convertView, so every row keeps its
            // own views and pending thread updates; getItem and getItemId return constants.
            BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return scoreList.size();
                }

                @Override
                public Object getItem(int position) {
                    return 1;
                }

                @Override
                public long getItemId(int position) {
                    return 1;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return scoreList.get(position);
                }
            };

            list.setAdapter(adapter);
            // The list is filled before the progress dialog shown in onCreate is dismissed.
            dismissDialog(DIALOG_PROGRESS);

            }

            @Override
            public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
                // On a failed request the progress dialog is replaced by the error dialog, and the
                // list stays empty.
                dismissDialog(DIALOG_PROGRESS);
                showDialog(DIALOG_ERROR);
            }

        };

        final ScoresController scoresController = new ScoresController(observer);
        // The progress dialog is shown before the request starts, so either callback has a dialog
        // to dismiss.
        showDialog(DIALOG_PROGRESS);
        // Asks for 20 scores starting at rank 1; the result arrives through the observer above.
        scoresController.setRangeLength(20);
        scoresController.loadRangeAtRank(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Runs when showDialog first needs a dialog for an id; an unknown id reaches the default
        // case and returns null.
        Dialog dialog = null;

        switch (id) {
            case DIALOG_PROGRESS: {
                // ProgressDialog.show already displays the dialog; returning it lets the later
                // dismissDialog calls find it.
                dialog = ProgressDialog.show(this, "", getString(R.string.loading));
                break;
            }

            case DIALOG_ERROR: {
                dialog = new AlertDialog.Builder(this).setMessage(R.string.leaderboard_error)
                        .setPositiveButton(R.string.too_bad, null).create();
                break;
            }

            default: {
                break;
            }
        }

        return (dialog);
    }

  @Override
  public void onResume() {
    // Only defers to Activity; nothing is reloaded when the screen resumes.
    super.onResume();
  }
}
