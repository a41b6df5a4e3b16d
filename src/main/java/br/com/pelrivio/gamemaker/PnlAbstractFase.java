/*
 * Base screen for one timed game level: it builds the shared overlay (score text, countdown bar,
 * two player pictures and names, win counters, ad banner), and subclasses supply the board through
 * the abstract hooks. atualizarTela(int, int) resets per-level state, loads the background, then
 * starts a worker thread that ticks every 500 ms. The ticks update the shared fields tempo,
 * acabouTempo and completou on the UI thread. The loop ends when time runs out, verificaCompletou
 * reports enough hits, or onPause is set, and then a win or loss panel is shown. Views are placed
 * in a 480x800 design space that LayoutUtils scales to the screen.
 */
package br.com.pelrivio.gamemaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.memoryfruits.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PnlAbstractFase extends RelativeLayout {

	private static PnlAbstractFase instance;

	protected BitmapFactory.Options options = new BitmapFactory.Options();

	/**
	 * Per-level counters and flags that atualizarTela resets and the timer thread reads; acertos
	 * against acertosNecessarios decides completion, and tempo is elapsed milliseconds.
	 */
	protected boolean play = true;
	protected int acertos = 0;
	protected int erros = 0;
	protected int pontos = 0;
	protected int acertosNecessarios;
	protected int tempoMaximo;
	protected boolean acabouTempo = false;
	protected boolean acabouTempoAux = false;
	protected boolean completou = false;
	protected boolean onPause = true;
	protected boolean exibirAnuncio = true;

	protected int level = 1;
	protected int mundo = 0;
	/**
	 * Length of the repeating time cycle used only under one game-name flag; the timer resets
	 * tempo to zero each time it reaches this value and raises acabouTempoAux.
	 */
	protected int tempoMaximoAux = 1000;
	public SoundManager soundManager = new SoundManager();

	protected int metaBigBurguer = 0;
	protected int tempo = 0;
	/**
	 * Once true, the background block in atualizarTela is skipped on every later level, so a fixed
	 * background is set only once.
	 */
	boolean jaSetouFundoPadrao = false;

	protected boolean alertouAcabando = false;

	protected ImageView imagemFundo;

	protected RelativeLayout containerFundo;

	protected TextView textPontos;

	protected ProgressBarStars progressBar;
	protected ImageView imgP1;
	protected ImageView imgP2;
	protected ImageView topPontuacao;
	public ImageView imgBordaP1;
	public ImageView imgBordaP2;
	protected TextView nameP1;
	protected TextView nameP2;
	protected TextView textVitoriasFace1;
	protected TextView textVitoriasFace2;
	protected String facebookId1;
	protected String facebookId2;
	protected String nomeFacebook1;
	protected String nomeFacebook2;
	protected int vitoriasFace1;
	protected boolean alreadyExecuting = false;
	protected int vitoriasFace2 = 0;
	public ProgressDialog mProgressDialog;
	public boolean pause = false;
	public boolean pedindoAvaliacao = false;
	public boolean telaApagada = false;
	protected ApplicationContext.GameMode gamemode;
	/**
	 * Holds the current level's scaled background so the next level can recycle it before decoding
	 * a new one.
	 */
	Bitmap fundoFase;

	/**
	 * Restarts the background music from a stop, then reloads the current level and world with the
	 * same setup path as a fresh start.
	 */
	public void atualizarTela() {
		ApplicationContext.getInstance().getMediaPlayerBackground().stop();
		ApplicationContext.getInstance().getMediaPlayerBackground().start();
		atualizarTela(level, mundo);
	}

	/**
	 * Advances one level; if setting it up throws (for example, when LevelsValues has no entry),
	 * the number is rolled back and the start screen is shown instead.
	 */
	public void nextLevel() {
		System.gc();
		try {
			level++;
			atualizarTela(level, mundo);
		} catch (Exception e) {
			level--;
			e.printStackTrace();
			PnlTelaInicial.getInstance(getContext()).show(false, false);
		}

	}

	/**
	 * Sets up and starts a level. It must run on the UI thread, since it touches views directly,
	 * and it needs the views built by the constructor. Each call starts a new timer thread.
	 */
	public void atualizarTela(int numLevel, int mundo) {


		try {
			EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal());
			easyTracker.send(MapBuilder.createEvent("&ec", "Iniciou Fase " + numLevel,
					"Iniciou Fase " + numLevel,
					1L
					).build());
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Drops the result panel of the previous level so it no longer covers the new board.
		removeView(pnlConcluiuFase);
		pnlConcluiuFase = null;

		// Clears the opponent's identity so the picture click listener does nothing until
		// setFacebookId2 is called again.
		nomeFacebook2 = "";
		facebookId2 = "";

		nameP2.setText(R.string.fb_oponente);
		nameP1.setText(R.string.fb_voce);

		imgP1.setBackgroundResource(R.drawable.silhueta);
		imgP2.setBackgroundResource(R.drawable.silhueta);
		// Mode is read again on each level start; the AI opponent gets a distinct silhouette.
		gamemode = ApplicationContext.getInstance().getGameMode();
		if (gamemode == ApplicationContext.GameMode.IS_IA) {
			imgP2.setBackgroundResource(R.drawable.silhuetaandroid);
		}
		vitoriasFace1 = 0;
		vitoriasFace2 = 0;
		textVitoriasFace1.setText("");
		textVitoriasFace2.setText("");
		textVitoriasFace1.setVisibility(View.INVISIBLE);
		textVitoriasFace2.setVisibility(View.INVISIBLE);

		imgBordaP1.setBackgroundResource(R.drawable.borda);
		imgBordaP2.setBackgroundResource(R.drawable.borda);
		imgBordaP1.setVisibility(View.INVISIBLE);
		imgBordaP2.setVisibility(View.INVISIBLE);
		if (gamemode == ApplicationContext.GameMode.IS_MULTIPLAYER) {
			if (!alreadyExecuting) {
			}
		}

		try {
			// Ad loading failures are ignored so they cannot stop the level from starting.
			adView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
		}
		this.level = numLevel;
		this.mundo = mundo;
		try {
			// The hit target comes from the level table; when lookup throws, 10 correct answers
			// are needed.
			acertosNecessarios = LevelsValues.getAcertosNecessarios(level);
		} catch (Exception e) {
			acertosNecessarios = 10;
		}
		textPontos.setText("0");

		// Background loading is skipped for the listed game names, which draw their own screens,
		// and after a fixed background was already set.
		if (!ApplicationContext.getInstance().getFlagNomeJogo().equals("Palavras Cruzadas")
				&& !ApplicationContext.getInstance().getFlagNomeJogo().equals("Palavras Cruzadas 2.0") &&
				!ApplicationContext.getInstance().getFlagNomeJogo().equals("Cinema Quiz") &&
				!ApplicationContext.getInstance().getFlagNomeJogo().equals("像素打砖块") &&
				!jaSetouFundoPadrao) {
			try {
				System.gc();
				if (ApplicationContext.getInstance().isTelaJogoFundoFixo()) {
					if (!ApplicationContext.getInstance().getFlagNomeJogo().equals("停船大战")) {
						imagemFundo.setBackgroundResource(R.drawable.fundopadrao);
					}
					jaSetouFundoPadrao = true;
				} else {
					// Variable backgrounds come from assets named by level, for example level 3
					// reads fundos/fundo3.jpg. If the asset is missing, input stays null and the
					// previous background stays in place.
					InputStream input = null;
					try {
						input = ApplicationContext.getInstance().getActivityPrincipal().getAssets()
								.open("fundos/fundo" + level + ".jpg");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (input != null) {
						// The old bitmap is recycled before decoding the new one so two
						// full-screen images are not held at once.
						if (fundoFase != null) {
							fundoFase.recycle();
						}
						fundoFase = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
						input.close();
						// Scales the decoded image to the 480x800 design size converted to screen
						// pixels.
						fundoFase = Bitmap.createScaledBitmap(fundoFase, LayoutUtils.getLarguraEscalada(480),
								LayoutUtils.getAlturaEscalada(800), true);
						imagemFundo.setImageBitmap(fundoFase);
					}
				}
			} catch (Exception e1) {

			}
		}
		onPause = false;
		try {
			// Time limit in milliseconds. When the level table lookup throws, two game names get
			// 15 minutes (900000 ms) and all others get 120000 ms.
			tempoMaximo = LevelsValues.getTempoMaximo(level);
		} catch (Exception e1) {
			if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Palavras Cruzadas") ||
					ApplicationContext.getInstance().getFlagNomeJogo().equals("Crucigrama")) {
				tempoMaximo = 60000 * 15;
			} else {
				tempoMaximo = 120000;
			}
		}
		// The bar counts down: its maximum is the whole limit and each tick sets it to the time
		// left.
		progressBar.setMax(tempoMaximo);
		// The subclass builds its board here, before the counters below are zeroed.
		atualizarImplementacaoFase();
		acertos = 0;
		erros = 0;
		pontos = 0;
		acabouTempo = false;
		acabouTempoAux = false;
		completou = false;
		// Level timer: ticks every 500 ms until time runs out, the level is completed or paused
		new Thread() {

			// Runs off the UI thread. It only sleeps and posts work, so every change to tempo and
			// every view update happens inside the posted runnables.
			public void run() {
				tempo = 0;

				alertouAcabando = false;
				Looper.prepare();
				// Checked once per tick; setting onPause from outside ends the loop within about
				// 500 ms.
				while (!acabouTempo && !completou && !onPause) {
					// While pause is set, the loop only sleeps, so tempo stops advancing.
					while (pause) {
						try {
							sleep(500);
						} catch (InterruptedException ex) {
							Logger.getLogger(PnlAbstractFase.class.getName()).log(
									Level.SEVERE, null, ex);
						}
					}
					try {
						sleep(500);
					} catch (InterruptedException ex) {
						Logger.getLogger(PnlAbstractFase.class.getName()).log(
								Level.SEVERE, null, ex);
					}
					ApplicationContext.getInstance().getActivityPrincipal()
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (ApplicationContext.getInstance().getFlagNomeJogo()
											.equals("汉堡大师")) {
										// Under this flag each 500 ms tick adds only 50 to tempo,
										// so the tempoMaximoAux cycle of 1000 repeats every 20
										// ticks, or 10 real seconds.
										tempo += 50;
									} else {
										tempo += 500;
									}
									// With the default 120000 ms limit and 500 per tick, time runs
									// out after 240 ticks.
									if (tempo >= tempoMaximo) {
										acabouTempo = true;
									}
									// Fires once per level when 5000 ms or less remain. With a
									// 120000 limit this happens at tempo 115000: sound 0, the
									// warning sound registered in the constructor, plays and the
									// bar blinks.
									if (tempoMaximo - tempo <= 5 * 1000 && !alertouAcabando
											&& !ApplicationContext.getInstance()
											.getFlagNomeJogo().equals("汉堡大师")) {
										alertouAcabando = true;
										try {
											soundManager.playSound(0);
										} catch (Exception e) {
										}
										final AlphaAnimation a = FadeIn
												.anim();
										a.setRepeatCount(5);
										progressBar.setAnimation(a);
									}
									// Hands the subclass the elapsed milliseconds on every tick.
									atualizarTempo(tempo);
									if (ApplicationContext.getInstance()
											.getFlagNomeJogo().equals("汉堡大师")) {
										progressBar
												.setProgress(tempoMaximoAux
														- tempo);
										if (tempo >= tempoMaximoAux) {
											System.out
													.println("+++++++++++++++++++++++++"
															+ tempo
															+ "/"
															+ tempoMaximoAux);
											acabouTempoAux = true;
											tempo = 0;
										}
									} else {
										progressBar.setProgress(tempoMaximo
												- tempo);
									}
								}
							});
				}
				// Posted once after the loop exits. completou picks the branch, so a loop ended
				// only by onPause or time running out shows the loss panel.
				ApplicationContext.getInstance().getActivityPrincipal()
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (completou) {
									onPause = true;
									// pontos is first saved here. For every game except the two
									// named ones, it is then replaced by the percentage of time
									// left.
									int pontuacao = pontos;
									if (!ApplicationContext.getInstance()
											.getFlagNomeJogo().equals("疯狂骰子")
											&& !ApplicationContext
											.getInstance()
											.getFlagNomeJogo()
											.equals("汉堡大师")) {
										// Score is the percentage of time left. For example,
										// finishing at tempo 30000 of 120000 gives (90000 /
										// 120000) * 100 = 75.
										pontos = (int) (((double) (tempoMaximo - tempo) / tempoMaximo) * 100);
									}
									int oldScore = PnlTelaInicial
											.getInstance(getContext())
											.getHighScore();
									// A new best is stored in the gtlmemorygame preferences, keyed
									// by the level number as text.
									if (pontos > oldScore) {
										SharedPreferences preferences = getContext()
												.getSharedPreferences(
														"gtlmemorygame",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = preferences
												.edit();
										editor.putInt(level + "", pontos);
										editor.commit();
									}
									try {
										// This runnable runs on the UI thread, so the sleep holds
										// that thread for 500 ms before the result panel appears.
										sleep(500);
									} catch (InterruptedException ex) {
										Logger.getLogger(PnlAbstractFase.class
												.getName()).log(Level.SEVERE,
												null, ex);
									}
									pnlConcluiuFase = new PnlConcluiuFase(getContext());
									removeView(pnlConcluiuFase);
									addView(pnlConcluiuFase);
									pnlConcluiuFase.setWin(level, pontos);

									// After a win, the start screen is flagged to try publishing
									// the result.
									PnlTelaInicial.getInstance(getContext()).setTentarPublicarFace();
								} else {
									onPause = true;
									pnlConcluiuFase = new PnlConcluiuFase(getContext());
									removeView(pnlConcluiuFase);
									addView(pnlConcluiuFase);
									pnlConcluiuFase.setLoose();
									try {
										EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance()
												.getActivityPrincipal());
										easyTracker.send(MapBuilder.createEvent("&ec", "Perdeu Fase " + level,
												"Perdeu Fase " + level,
												1L
												).build());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});

			}
		}.start();
		// For these two game names the subclass also renders its board, after the timer thread has
		// been started.
		if (ApplicationContext.getInstance().getFlagNomeJogo()
				.equals("Palavras Cruzadas") || ApplicationContext.getInstance().getFlagNomeJogo()
				.equals("Crucigrama")) {
			renderizarImplementacaoFase();
		}


		Context ctx = getContext();
		SharedPreferences preferences = ctx.getSharedPreferences("gtlmemorygame",
				Context.MODE_PRIVATE);
		// The counter goes up on every level start and is stored at once. The rating prompt
		// appears only on the eighth start, and only when the device's display language is
		// Portuguese.
		int avaliou = preferences.getInt("avaliou", 0);
		avaliou++;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("avaliou", avaliou);
		editor.commit();
		if (avaliou == 8 && Locale.getDefault().getDisplayLanguage().equals("português")) {
			pedindoAvaliacao = true;
			try {
				final RelativeLayout relativeLayout = new RelativeLayout(
						getContext());
				relativeLayout.setLayoutParams(LayoutUtils.getLayoutFullScreen());
				relativeLayout.setBackgroundResource(R.drawable.imagemcomentario);
				relativeLayout
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent me) {
								pedindoAvaliacao = false;
								if (me.getAction() == MotionEvent.ACTION_UP) {
									float x = me.getX();
									float y = me.getY();
									// A release inside the scaled box from x 266 to 446 and y 610
									// to 680 cancels. A release anywhere else opens the app's
									// store page. In both cases the prompt is removed and the
									// board is rebuilt.
									if (x > LayoutUtils
											.getLarguraEscalada(266)
											&& x < LayoutUtils
											.getLarguraEscalada(446)
											&& y > LayoutUtils
											.getAlturaEscalada(610)
											&& y < LayoutUtils
											.getAlturaEscalada(680)) {
										removeView(relativeLayout);
										atualizarImplementacaoFase();
										try {
											EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance()
													.getActivityPrincipal());
											easyTracker.send(MapBuilder.createEvent("&ec", "Avaliacao: Cancelar",
													"Avaliacao: Cancelar",
													1L
													).build());
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										removeView(relativeLayout);
										atualizarImplementacaoFase();
										Intent notifyIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=" + ApplicationContext.getInstance().getActivityPrincipal().getPackageName()));
										ApplicationContext.getInstance()
												.getActivityPrincipal()
												.startActivity(notifyIntent);
										try {
											EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance()
													.getActivityPrincipal());
											easyTracker.send(MapBuilder.createEvent("&ec", "Avaliacao: Avaliar",
													"Avaliacao: Avaliar",
													1L
													).build());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								// Consumes every touch so nothing under the full-screen prompt
								// receives it.
								return true;
							}
						});
				addView(relativeLayout);
			} catch (Exception e2) {
			}
		}
	}

	public int getMundo() {
		return mundo;
	}

	public void setMundo(int mundo) {
		this.mundo = mundo;
	}

	public boolean isOnPause() {
		return onPause;
	}

	/**
	 * Always sends a "gave up level" analytics event, whatever value is passed. Setting true stops
	 * the running timer loop and the banner reloads.
	 */
	public void setOnPause(boolean onPause) {

		try {
			EasyTracker easyTracker = EasyTracker.getInstance(ApplicationContext.getInstance()
					.getActivityPrincipal());
			easyTracker.send(MapBuilder.createEvent("&ec", "Desistiu Fase " + level,
					"Desistiu Fase " + level,
					1L
					).build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		alreadyExecuting = false;
		this.onPause = onPause;
	}

	PnlConcluiuFase pnlConcluiuFase;

	public String getFacebookId1() {
		return facebookId1;
	}

	public String getFacebookId2() {
		return facebookId2;
	}

	public String getNomeFacebook1() {
		return nomeFacebook1;
	}

	public void setNomeFacebook1(String nomeFacebook1) {
		this.nomeFacebook1 = nomeFacebook1;
	}

	public String getNomeFacebook2() {
		return nomeFacebook2;
	}

	/**
	 * Despite its name, this starts two downloads. One fetches player 1's square profile picture
	 * from facebookId1 and the other fetches player 2's picture from facebookId2. Each sets the
	 * name and, if a bitmap was obtained, the picture on the UI thread. A failed download leaves
	 * foto null, so the silhouette set in atualizarTela stays.
	 */
	public void setNomeFacebook2(String nomeFaceb2) {
		new Thread() {
			public void run() {
				// The picture is downloaded here, off the UI thread; only the views are set there.
				Bitmap mIcon1 = null;
				try {
					URL img_value;
					img_value = new URL(
							"http://graph.facebook.com/"
									+ facebookId1
									+ "/picture?type=square");
					InputStream input = img_value.openConnection().getInputStream();
					mIcon1 = BitmapFactory.decodeStream(input);
					input.close();
					// Scaled to the 50x50 design size; any exception here, including a null
					// decode, is swallowed and leaves mIcon1 at its last value.
					mIcon1 = Bitmap.createScaledBitmap(mIcon1, LayoutUtils.getLarguraEscalada(50), LayoutUtils.getAlturaEscalada(50),
							false);
				} catch (Exception e) {
				}
				final Bitmap foto = mIcon1;
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						nameP1.setText(nomeFacebook1);
						if (foto != null) {
							imgP1.setImageBitmap(foto);
						}
					}
				});
			}
		}.start();
		// Assigned before the thread below reads it.
		this.nomeFacebook2 = nomeFaceb2;
		new Thread() {
			public void run() {
				Bitmap mIcon1 = null;
				try {
					URL img_value;
					img_value = new URL(
							"http://graph.facebook.com/"
									+ facebookId2
									+ "/picture?type=square");
					InputStream input = img_value.openConnection().getInputStream();
					mIcon1 = BitmapFactory.decodeStream(input);
					input.close();
					mIcon1 = Bitmap.createScaledBitmap(mIcon1, LayoutUtils.getLarguraEscalada(50), LayoutUtils.getAlturaEscalada(50),
							false);
				} catch (Exception e) {
				}
				final Bitmap foto = mIcon1;
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nameP2.setText(nomeFacebook2);
						if (foto != null) {
							imgP2.setImageBitmap(foto);
						}
					}
				});
			}
		}.start();

	}

	public void setFacebookId2(String facebookId2) {
		this.facebookId2 = facebookId2;
	}

	/**
	 * Dismisses the loading dialog if one was shown; it is safe to call when none exists.
	 */
	public void initBoard() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Builds the shared overlay. Views are added bottom to top, so the background goes first and
	 * later views are drawn over it. It also registers sound 0, which the timer plays near the end
	 * of a level.
	 */
	protected PnlAbstractFase(Context ctx) {
		super(ctx);

		soundManager.initSounds(ctx);
		soundManager.addSound(0, R.raw.tempoacabando);

		this.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		imagemFundo = new ImageView(getContext());
		imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// An empty click listener makes the background clickable, so it takes taps that would
		// otherwise fall through.
		imagemFundo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		addView(imagemFundo);

		containerFundo = new RelativeLayout(getContext());
		containerFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		addView(containerFundo);

		textPontos = new TextView(ctx);
		textPontos.setTextColor(Color.RED);
		textPontos.setGravity(Gravity.CENTER);
		textPontos.setLayoutParams(LayoutUtils.getRelativeLayout(75, 30, 254, 18));
		addView(textPontos);

		progressBar = new ProgressBarStars(ctx);
		progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(200, 40, 250, 54));
		addView(progressBar);

		imgP1 = new ImageView(getContext());
		imgP1.setLayoutParams(LayoutUtils.getRelativeLayout(64, 64, 6, 6));
		addView(imgP1);

		imgP2 = new ImageView(getContext());
		imgP2.setLayoutParams(LayoutUtils.getRelativeLayout(64, 64, 414, 6));
		addView(imgP2);
		// Opens the opponent's profile only when an id has been set; atualizarTela clears it to an
		// empty string on every level.
		imgP2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (facebookId2 != null && facebookId2.length() > 0) {
					try {
						getContext()
								.getPackageManager()
								.getPackageInfo(
										"com.facebook.katana", 0); //Checks if FB is even installed.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("fb://profile/" + facebookId2)); //Trys to make intent with FB's URI
						ApplicationContext.getInstance().getActivityPrincipal()
								.startActivity(intent);  //Starts FB only if it is installed
					} catch (Exception e) {
						e.printStackTrace(); //Catches the exception if FB is not installed
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://www.facebook.com/" + facebookId2)); //Falls back to the profile web page
						ApplicationContext.getInstance().getActivityPrincipal()
								.startActivity(intent);  //Starts Browser to FB site
					}
				}
			}
		});

		topPontuacao = new ImageView(getContext());
		topPontuacao.setBackgroundResource(R.drawable.top_pontuacao);
		topPontuacao.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 0));
		addView(topPontuacao);

		imgBordaP1 = new ImageView(getContext());
		imgBordaP1.setLayoutParams(LayoutUtils.getRelativeLayout(65, 65, 5, 5));
		addView(imgBordaP1);

		imgBordaP2 = new ImageView(getContext());
		imgBordaP2.setLayoutParams(LayoutUtils.getRelativeLayout(65, 65, 412, 5));
		addView(imgBordaP2);

		nameP1 = new TextView(getContext());
		nameP1.setLayoutParams(LayoutUtils.getRelativeLayout(235, 100, 5, 70));
		nameP1.setTextColor(Color.WHITE);
		nameP1.setTypeface(Typeface.DEFAULT_BOLD);
		nameP1.setGravity(Gravity.LEFT);
		addView(nameP1);

		nameP2 = new TextView(getContext());
		nameP2.setLayoutParams(LayoutUtils.getRelativeLayout(235, 100, 240, 70));
		nameP2.setTextColor(Color.WHITE);
		nameP2.setTypeface(Typeface.DEFAULT_BOLD);
		nameP2.setGravity(Gravity.RIGHT);
		addView(nameP2);

		textVitoriasFace1 = new TextView(getContext());
		textVitoriasFace1
				.setBackgroundResource(R.drawable.boxred);
		textVitoriasFace1.setLayoutParams(LayoutUtils.getRelativeLayout(29, 29, 94, 13));
		textVitoriasFace1.setTextColor(Color.WHITE);
		textVitoriasFace1.setTypeface(Typeface.DEFAULT_BOLD);
		textVitoriasFace1.setGravity(Gravity.CENTER);
		addView(textVitoriasFace1);

		textVitoriasFace2 = new TextView(getContext());
		textVitoriasFace2
				.setBackgroundResource(R.drawable.boxred);

		textVitoriasFace2.setLayoutParams(LayoutUtils.getRelativeLayout(29, 29, 364, 13));
		textVitoriasFace2.setTextColor(Color.WHITE);
		textVitoriasFace2.setTypeface(Typeface.DEFAULT_BOLD);
		textVitoriasFace2.setGravity(Gravity.CENTER);
		addView(textVitoriasFace2);

		// Without the id this checks, the whole player-versus-player header stays hidden.
		if (ApplicationContext.getInstance().getApplicationIdSkiller() == null ||
				ApplicationContext.getInstance().getApplicationIdSkiller().equals("")) {
			imgP1.setVisibility(View.INVISIBLE);
			imgP2.setVisibility(View.INVISIBLE);
			topPontuacao.setVisibility(View.INVISIBLE);
			imgBordaP1.setVisibility(View.INVISIBLE);
			imgBordaP2.setVisibility(View.INVISIBLE);
			nameP1.setVisibility(View.INVISIBLE);
			nameP2.setVisibility(View.INVISIBLE);
			textVitoriasFace1.setVisibility(View.INVISIBLE);
			textVitoriasFace2.setVisibility(View.INVISIBLE);
		}

		// Create an ad.
		adView = new AdView(ApplicationContext.getInstance().getActivityPrincipal());
		adView.setAdUnitId(ApplicationContext.getInstance().getIdAdMob());
		adView.setAdSize(AdSize.SMART_BANNER);

		// Placed at design y 700 with height 100, so the banner fills the bottom of the 800-unit
		// screen.
		adView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 800 - 100));
		addView(adView);

		// Reloads the ad every minute while a level is running
		new Thread() {
			// Runs for the life of the process. Once a minute it posts a reload, which loads only
			// while a level is running and ads are enabled.
			public void run() {
				while (true) {
					ApplicationContext.getInstance().getActivityPrincipal()
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!onPause && exibirAnuncio) {
										adView.setAnimation(FadeIn.anim());
										adView.loadAd(new AdRequest.Builder().build());
									}
								}
							});
					try {
						sleep(60 * 1000);
					} catch (InterruptedException ex) {
					}
				}
			}
		}.start();

		// A blank panel so removeView has a non-null argument on the first atualizarTela call.
		pnlConcluiuFase = new PnlConcluiuFase(getContext());
	}

	protected AdView adView;

	/**
	 * Called on the UI thread at each tick with the elapsed milliseconds (the tempo field).
	 */
	public abstract void atualizarTempo(int tempo);

	public abstract void renderizarImplementacaoFase();

	/**
	 * Builds or refreshes the subclass board; it is called during level setup and again after the
	 * rating prompt closes.
	 */
	public abstract void atualizarImplementacaoFase();

	public abstract void drawMoveMultiplayer(String tipo);

	public abstract void habilitarBotoes(boolean sim);

	/**
	 * Subclasses call this after a hit is counted. It refreshes the score text, except for one
	 * game name, and sets completou, which the timer thread picks up on its next tick to end the
	 * level as a win. With the default target, the tenth hit completes the level.
	 */
	public boolean verificaCompletou() {
		if (!ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {
			textPontos.setText(pontos + " " + getResources().getString(R.string.pontos));
		}
		System.out.println("acertosNecessarios  " + acertosNecessarios + "   acertos " + acertos);
		completou = acertos >= acertosNecessarios;
		return completou;
	}

	/**
	 * Adds to the running score rather than replacing it: two calls with 5 and 3 give pontos 8.
	 */
	public void setPontos(int pts) {
		this.pontos += pts;
	}
}
