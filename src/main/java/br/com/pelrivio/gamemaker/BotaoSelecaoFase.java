/*
 * Builds one level-selection tile for a level menu: a RelativeLayout stacking an image button, a
 * lock image, a star bar and a name label. Sizes and images depend on the game-name flag and the
 * screen orientation, both read from ApplicationContext. A static initializer decodes and scales
 * the shared lock, fixed-background and grey bitmaps once per class load, so ApplicationContext
 * must already hold the main activity when the class is first used. The constructor builds the
 * children and the click handling. atualizar must then be called with a level to read saved scores
 * and set the lock, stars and label. A click opens the level screen, or the pro-version URL for
 * levels beyond the free count.
 */
package br.com.pelrivio.gamemaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.pelrivio.memoryfruits.R;

import java.io.InputStream;

public class BotaoSelecaoFase extends RelativeLayout {
    ImageButton imageButton;
    ImageView imagemCadeado;
    PRatingBar ratingBar;
    TextView labelNomeFase;
    /**
     * Only ever set to true, in atualizar, when the level has a saved score above zero.
     */
    boolean jaCompletou = false;
    /**
     * Set to true in atualizar when the tile is locked; atualizar never clears it, so only
     * setComCadeado resets it.
     */
    boolean comCadeado;
    /**
     * The bitmaps in these static fields are decoded and scaled once per class load, and every
     * tile shows the same instance.
     */
    static Bitmap imgCadeado;
    private static Bitmap imgcinza;
    static Bitmap fundoFaseFixa = null;
    /**
     * Only mundo starts at 0 here; level is assigned in the constructor. mundo picks the row of
     * LevelsValues.nomesFases and is passed to atualizarTela on click.
     */
    int level, mundo = 0;
    boolean isSetResource = false;
    /**
     * Default decode options, shared by the lock and grey decodes below.
     */
    static BitmapFactory.Options options = new BitmapFactory.Options();

    static {

        int id = R.drawable.lock;
        // Runs at class load, so the main activity must already be set in ApplicationContext or
        // this line fails before any tile exists.
        imgCadeado = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id, options);
        imgCadeado = Bitmap.createScaledBitmap(imgCadeado,  LayoutUtils.getLarguraEscalada(64),  LayoutUtils.getAlturaEscalada(64), true);
        
        // This flag is checked before isBotoesFaseFundoFixo, so its 120 by 120 background is
        // loaded even when fixed backgrounds are off.
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("机器人推箱子")) {
        	fundoFaseFixa = null;
        	id = R.drawable.gambiarra;
        	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
            fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);
        	
        } else if (ApplicationContext.getInstance().isBotoesFaseFundoFixo()) {
        	fundoFaseFixa = null;
        	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("停车大战")) {
        		fundoFaseFixa = null;
            	id = R.drawable.gambiarra;
            	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);
        	} else
        	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Topeira")) {
        		fundoFaseFixa = null;
            	id = R.drawable.gambiarra;
            	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);        		
        	} else
            	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("World Quiz")) {
            		fundoFaseFixa = null;
                	id = R.drawable.gambiarra;
                	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                    fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(200), true);        		
            	} else
            		if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Cinema Quiz") ||
            			ApplicationContext.getInstance().getFlagNomeJogo().equals("Walk of Fame Brasil") || 
            			ApplicationContext.getInstance().getFlagNomeJogo().equals("找出隐藏物") ||  ApplicationContext.getInstance().getFlagNomeJogo().equals("Find the Differences II") ||
            			ApplicationContext.getInstance().getFlagNomeJogo().equals("Find the Differences III") ||  ApplicationContext.getInstance().getFlagNomeJogo().equals("原始人打泡泡") ||
            			ApplicationContext.getInstance().getFlagNomeJogo().equals("Diamonds")) {
                		
                		fundoFaseFixa = null;
                    	id = R.drawable.gambiarra;
                    	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                        fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);        		
                		
                	}
                else {
                	// Fallback for fixed backgrounds under any other flag: fundopadrao at 120 by
                	// 200 in portrait.
                	fundoFaseFixa = null;
                	id = R.drawable.fundopadrao;
                	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                    fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(200), true);
                    
                    // In landscape the resource is decoded a second time and scaled to 120 by 120,
                    // replacing the portrait bitmap.
                    if (LayoutUtils.isLandscape()) {
                    	fundoFaseFixa = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id);
                        fundoFaseFixa = Bitmap.createScaledBitmap(fundoFaseFixa,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);
                    	
                    }
                }
        }
        // The grey image is loaded only for this flag, and the constructor uses it in place of the
        // lock for the same flag.
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {
            id = R.drawable.imagemcinza;
        	imgcinza = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id, options);
            imgcinza = Bitmap.createScaledBitmap(imgcinza,  LayoutUtils.getLarguraEscalada(72),  LayoutUtils.getAlturaEscalada(57), true);	
        }
   }

    /**
     * Builds the tile for levl, but sets no lock, stars or label text; atualizar does that from
     * saved scores.
     */
    public BotaoSelecaoFase(int levl) {
        super(ApplicationContext.getInstance().getActivityPrincipal());
        this.level = levl;
        Context context = getContext();
        imageButton = new ImageButton(getContext());

        // Clears the default button background so only the bitmap or background resource set below
        // shows.
        imageButton.setBackgroundDrawable(null);
        // Portrait size first; in landscape the same call is made again with the first two
        // arguments swapped.
        imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(120, 200, 0, 0));
        if (LayoutUtils.isLandscape()) {
           imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(200, 120, 0, 0));
        }
        

        
        // With fixed tile backgrounds, every tile shows the shared static bitmap, and the
        // per-level asset branch is skipped.
        if (ApplicationContext.getInstance().isBotoesFaseFundoFixo()) {
        	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("机器人推箱子")) {
        		imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(120, 120, 0, 80));
        		
        	}
        	
        	imageButton.setImageBitmap(fundoFaseFixa);

        } else {
        	// Set on every path through this branch, before any per-level image is chosen.
        	isSetResource = true;

        	// A fixed game-screen background puts the fundopadrao resource behind the button, and
        	// no asset is loaded.
        	if (ApplicationContext.getInstance().isTelaJogoFundoFixo()) {
                imageButton.setBackgroundResource(R.drawable.fundopadrao);
        	} else
        		if (ApplicationContext.getInstance().getFlagNomeJogo().equals("图片拼图") ||
        				ApplicationContext.getInstance().getFlagNomeJogo().equals("像素打砖块")) {
        			
        		} else {
            	
            			System.gc();
            	        InputStream is = null;
            	        
            	        // Loads the per-level asset fundos/fundo<level>.jpg. If it can't be
            	        // opened, the error is only logged and the button keeps no image.
            	        try {
            	        	is = ApplicationContext.getInstance().getActivityPrincipal().getAssets().open( "fundos/fundo" + level  + ".jpg");
            	        } catch (Exception e) {
            	            e.printStackTrace();

            	        }
                        
            	        if (is != null) {
            	        	// The stream is closed right after decoding; a failed close is only
            	        	// logged.
            	        	Bitmap img = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
            	        	try {
            	        		is.close();
            	        	} catch (Exception e) {
            	        		e.printStackTrace();
            	        	}
		            		// Scaled to 120 by 200 in scaled units, whatever the orientation.
		            		img = Bitmap.createScaledBitmap(img,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(200), true);
		            		imageButton.setImageBitmap(img);
            	        	
            	        }				
        		}
        	    
            	Bitmap imageBtn = null;
            	
            	// For these three flags the layout is reset to the default portrait or landscape
            	// size. Cinema Quiz then moves to 120 by 120 with the same offsets used for the
            	// fixed-background tile.
            	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("World Quiz") ||
            		ApplicationContext.getInstance().getFlagNomeJogo().equals("停车大战") ||
            		ApplicationContext.getInstance().getFlagNomeJogo().equals("Cinema Quiz")) {
            		
                	int id = R.drawable.gambiarra;
                	imageBtn = BitmapFactory.decodeResource(getResources(), id);
                	imageBtn = Bitmap.createScaledBitmap(imageBtn,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(200), true);  
                	
                	imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(120, 200, 0, 0));
                	if (LayoutUtils.isLandscape()) {
                		imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(200, 120, 0, 0));
                		
                	}
                	
                	if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Cinema Quiz")) {
                    	imageBtn = BitmapFactory.decodeResource(getResources(), id);
                        imageBtn = Bitmap.createScaledBitmap(imageBtn,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);
                        imageButton.setLayoutParams(LayoutUtils.getRelativeLayout(120, 120, 0, 80));	
                	}
                	
            	}
        


            // These two flags skipped the asset load above and use fundos/<level>.jpg instead,
            // scaled square at 120 by 120.
            if (ApplicationContext.getInstance().getFlagNomeJogo().equals("图片拼图") ||
                ApplicationContext.getInstance().getFlagNomeJogo().equals("像素打砖块")) {

            	 InputStream is = null;
 		        System.gc();
 		        try {
 		        	is = ApplicationContext.getInstance().getActivityPrincipal().getAssets().open( "fundos/" + level  + ".jpg");
 		        } catch (Exception e) {
 		            e.printStackTrace();

 		        }
 		        
 		        if (is != null) {
 		        	Bitmap img = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
 		        	try {
 		        		is.close();
 		        	} catch (Exception e) {
 		        		e.printStackTrace();
 		        	}
             		imageBtn = Bitmap.createScaledBitmap(img,  LayoutUtils.getLarguraEscalada(120),  LayoutUtils.getAlturaEscalada(120), true);
                	
             		
 		        }
            
                // If the asset could not be opened, imageBtn is still null here, and the button is
                // left with no image.
                imageButton.setImageBitmap(imageBtn);

            }
            
            if (imageBtn != null) {
            	if (!isSetResource) {
            		
            		imageButton.setImageBitmap(imageBtn);
	
            	}
            }

        }
        
        

        // The listener reads the level field when clicked, not when created, so a later atualizar
        // call changes which level this tile opens.
        imageButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // In English, every level above 9 only shows a non-cancelable notice and returns.
                // The free-version check below is never reached for those levels.
                if (ApplicationContext.getInstance().getIdioma().equals("EN")) {
                    if (level > 9) {
                        // add the message view
                        AlertDialog.Builder builder = new AlertDialog.Builder(BotaoSelecaoFase.this.getContext());
                        builder.setMessage("Coming soon")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }
                
                // Free version and a level beyond LevelsValues.quantidadeFasesFree: the
                // pro-version URL opens in a view intent instead of the level.
                if (!ApplicationContext.getInstance().isIsProVersion() && level > LevelsValues.quantidadeFasesFree ) {
                	Intent intent = new Intent(Intent.ACTION_VIEW, 
                    		Uri.parse( LevelsValues.getUrlProVersion()));
                	ApplicationContext.getInstance().getActivityPrincipal().startActivity(intent); 
                	
                } else {
                	
                    // Shows the shared level screen first, then asks it to load this level in the
                    // current mundo.
                    LayoutUtils.showScreen(ApplicationContext.getInstance().getAbstractFase() );
                    ApplicationContext.getInstance().getAbstractFase().atualizarTela(level, mundo);
                    
                }
                
            }
        });

        // Children are added in order: button, then lock, then label, so later views draw above
        // earlier ones.
        addView(imageButton);

        imagemCadeado = new ImageView(getContext());


        // Lock position differs by orientation. The view is added here, but atualizar removes it
        // and adds it back only when the level is locked.
        imagemCadeado.setLayoutParams(LayoutUtils.getRelativeLayout(64, 64, 30, 120));
        if (LayoutUtils.isLandscape()) {
            imagemCadeado.setLayoutParams(LayoutUtils.getRelativeLayout(64, 64, 68, 56));
        }
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {
        	imagemCadeado.setImageBitmap(imgcinza);
        } else {
        	imagemCadeado.setImageBitmap(imgCadeado);
        }
        
        // An empty listener makes the lock image clickable. Touches on it are consumed and don't
        // reach the button underneath.
        imagemCadeado.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        addView(imagemCadeado);

        // The star bar is created disabled and is not added here; atualizar adds it only for
        // levels with a saved score.
        ratingBar = new PRatingBar(context);
        ratingBar.setEnabled(false);
        ratingBar.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 0, 150));
        if (LayoutUtils.isLandscape()) {
            ratingBar.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 40, 40));
        }

        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("机器人推箱子")) {
        	ratingBar.setLayoutParams(LayoutUtils.getRelativeLayout(120, 40, 0, 160));

        }
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {
        	ratingBar.setLayoutParams(LayoutUtils.getRelativeLayout(72, 57, 0, 0));
        }

        labelNomeFase = new TextView(context);
        labelNomeFase.setLayoutParams(LayoutUtils.getRelativeLayout(120, 100, 0, 17));
        if (LayoutUtils.isLandscape()) {
            labelNomeFase.setLayoutParams(LayoutUtils.getRelativeLayout(200, 40, 0, 0));
        }
        labelNomeFase.setGravity(Gravity.CENTER);
        labelNomeFase.setTextColor(Color.WHITE);
        labelNomeFase.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        
        labelNomeFase.setTextSize(14);
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Forca")) {
        	labelNomeFase.setTextColor(Color.BLACK);
        	labelNomeFase.setLayoutParams(LayoutUtils.getRelativeLayout(120, 60, 0, 4));
        }
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Crucigrama")) {
        	labelNomeFase.setTextColor(Color.BLACK);
        }
        // Under this flag the label is never attached, so the text atualizar sets is not shown.
        if (!ApplicationContext.getInstance().getFlagNomeJogo().equals("World Quiz")) {
             addView(labelNomeFase);
        }

    }

    /**
     * Refreshes the tile for a level from the gtlmemorygame preferences, where each level's score
     * is stored under its number as a string. A missing key reads as 0, meaning not yet completed.
     */
    public void atualizar(int level) {
    	this.level = level;
        // Both views are removed first so the addView calls below never add a view that already
        // has a parent, which Android rejects with an exception.
        removeView(imagemCadeado);
        removeView(ratingBar);
        Context context = getContext();
        SharedPreferences settings = context.getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
        // For level 1 this reads key "0", which defaults to 0 unless something stored it.
        int scoreFaseAnterior = settings.getInt("" + (level - 1 ), 0);
        int scoreFase = settings.getInt( "" + level , 0);
        int numFasesPorPagina = LevelsValues.getQuantidadeFases();
        if (scoreFase > 0) {
            jaCompletou = true;
            // The star count comes from CalculaEstrelas for this level and score.
            ratingBar.setProgress(new CalculaEstrelas().getNumEstrelas(level, scoreFase));
        }
        // A remainder of 1 marks the first tile of a page, which is never locked. With a page size
        // of 18, levels 1, 19 and 37 take the later branch.
        if (((level) % numFasesPorPagina) != 1) {
            // A tile is locked only when the previous level has no score and the level is above
            // the released count. Otherwise it becomes clickable and shows stars if it has a
            // score.
            if (scoreFaseAnterior == 0 && level > LevelsValues.getQuantidadeFasesLiberadas()) {
                addView(imagemCadeado);
                imageButton.setClickable(false);
                comCadeado = true;
            } else {
                imageButton.setClickable(true);
                if (scoreFase > 0) {
                    addView(ratingBar);
                }
            }
        }
        if (((level) % numFasesPorPagina) == 1) {
            removeView(imagemCadeado);
            if (scoreFase > 0) {
                addView(ratingBar);
            }
        }

        // Index example: level 181 gives 181 % 18 = 1 and the first name, and 189 gives index 8,
        // the last. Level 190 gives index 9, which is out of range, so the catch label is used. In
        // the else branch, any multiple of 18 gives index -1 and falls to the catch as well.
        try {
        	 if (level >= 181 && level <= 190 &&
        	        		ApplicationContext.getInstance().getFlagNomeJogo().equals("Forca")) {
        		 
        			String faseNome[] = {"Cores", "Frutas", "Animais", "Bebidas", "Comidas", "Transporte", "Esporte", "País", "Profiss\u00E3o"};
                    labelNomeFase.setText(faseNome[(level % 18) - 1]);	
        	    } else {
        	    	
                    labelNomeFase.setText(LevelsValues.nomesFases[mundo][(level % 18) - 1]);       
        	    	
        	    }
        } catch (Exception e) {
            // Fallback label is the fixed prefix plus the position within quantidadeFases, with 0
            // mapped to the last position. With 20 per page, level 40 shows 20 and level 41 shows
            // 1.
            if (level % LevelsValues.quantidadeFases == 0) {
                labelNomeFase.setText("关卡" + LevelsValues.quantidadeFases);
            } else {
                labelNomeFase.setText("关卡" + (level % LevelsValues.quantidadeFases));
            }
        }

        // Only these two flags replace the name with the prefix, level and a completion
        // percentage. For every other flag, the name set above stays unless the last check clears
        // it.
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("Palavras Cruzadas") ||
           	ApplicationContext.getInstance().getFlagNomeJogo().equals("Crucigrama")) {
        	String savedProgress = settings.getString("savedProgress" + level, null);
            if (savedProgress != null) {
            	// Asterisks are stripped before counting. The length check uses the trimmed text,
            	// but the percentage uses the untrimmed length.
            	savedProgress = savedProgress.replace("*", "");
                if (savedProgress.trim().length() > 2) {
                	// share of blank letters in the saved grid, shown as completed percentage
                	double percentEmbranco = 0;
                	double total = savedProgress.length();
                	for (int i = 0; i < total; i++) {
                		char letra = savedProgress.charAt(i);
                		if (letra == ' ') {
                			percentEmbranco++;
                		}
                	}
                	
                	// Example: "AB  CD" has 2 spaces in 6 characters, so 33.3 percent blank,
                	// truncated to 33, which shows 67 percent done.
                	percentEmbranco = percentEmbranco/total;
                	percentEmbranco = percentEmbranco*100;
                	int percentFeito = 100 - (int) percentEmbranco;
                	
                    labelNomeFase.setText("关卡" + level + "\n\n" + percentFeito + "%");
                    
                	
                } else if (scoreFase > 0) {
                    labelNomeFase.setText("关卡" + level + "\n\n" + 100 + "%");
                
                } else {
                    labelNomeFase.setText("关卡" + level + "\n\n" + 0 + "%");
                
                }
        	
        
        } else {
        
            if (scoreFase > 0) {
                labelNomeFase.setText("关卡" + level + "\n\n" + 100 + "%");
            
            } else {
                labelNomeFase.setText("关卡" + level + "\n\n" + 0 + "%");
            
            }
        }
        	
        }
        
        // Runs last, so for this flag the label ends empty whichever text was set above.
        if (ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")) {
        	labelNomeFase.setText("");
        }
    }

	public boolean isComCadeado() {
		return comCadeado;
	}

	public void setComCadeado(boolean comCadeado) {
		this.comCadeado = comCadeado;
	}

	public int getMundo() {
		return mundo;
	}

	public void setMundo(int mundo) {
		this.mundo = mundo;
	}

	public ImageButton getImageButton() {
		return imageButton;
	}

	/**
	 * Only the field changes: the old button stays a child of this layout and keeps the click
	 * listener, and atualizar will then act on the new object.
	 */
	public void setImageButton(ImageButton imageButton) {
		this.imageButton = imageButton;
	}
    

}
