/*
 * Full-screen form for sending the score to the Scoreloop leaderboard. onCreate builds a
 * background, a name field prefilled with the session user's login, and a send button. The button
 * calls enviarPontuacao, which stores the typed name as the login and submits the home screen's
 * total as a Score. On a reply it opens the leaderboard and closes the form; on failure it shows
 * an error dialog and leaves the form open. Sizes come from LayoutUtils, which scales by the
 * launcher Activity held in ApplicationContext, so the launcher must have started first.
 */
package com.scoreloop.client.android.core.demo.simple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.pelrivio.gamemaker.LayoutUtils;
import br.com.pelrivio.gamemaker.PnlTelaInicial;
import br.com.pelrivio.memoryfruits.R;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/**
 * Sends the player's total score to the leaderboard under the name typed here.
 */
public class ProfileActivity extends Activity {

    EditText nome;
    Button enviar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout container = new RelativeLayout(this);
        ImageView imagemFundo = new ImageView(this);
        imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
        imagemFundo.setBackgroundResource(R.drawable.inicial);
        container.addView(imagemFundo);

        nome = new EditText(this);
        nome.setLayoutParams(LayoutUtils.getRelativeLayout(440, 70, 20, 200));
        nome.setText(Session.getCurrentSession().getUser().getLogin());
        container.addView(nome);

        enviar = new Button(this);
        enviar.setLayoutParams(LayoutUtils.getRelativeLayout(271, 57, 104, 300));
        enviar.setBackgroundResource(R.drawable.btnenviarpontuacaoup);
        container.addView(enviar);
        setContentView(container);

        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarPontuacao();
            }
        });
    }

    /**
     * Sends the total of the saved level scores that the home screen shows.
     */
    void enviarPontuacao() {
        int total = PnlTelaInicial.getInstance(this).totalScore;
        // The trimmed name becomes the session login before the submit, so the score is sent under
        // that name.
        Session.getCurrentSession().getUser().setLogin(nome.getText().toString().trim());
        ScoreController scoreController = new ScoreController(new RequestControllerObserver() {
            @Override
            public void requestControllerDidReceiveResponse(RequestController requestController) {
                // CLEAR_TOP reuses a leaderboard already on the stack and clears whatever is above
                // it. finish removes this form so that back does not return to it.
                startActivity(new Intent(ProfileActivity.this, LeaderboardActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void requestControllerDidFail(RequestController requestController, Exception exception) {
                // The form stays open so the player can press send again.
                new AlertDialog.Builder(ProfileActivity.this).setMessage(R.string.leaderboard_error)
                        .setPositiveButton(R.string.too_bad, null).show();
            }
        });
        // Scoreloop scores are doubles; converting the int total to double is exact.
        scoreController.submitScore(new Score((double) total));
    }
}
