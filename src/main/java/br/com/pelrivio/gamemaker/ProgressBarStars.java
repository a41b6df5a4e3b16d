/*
 * Builds a horizontal progress bar, with up to three star images above it, whose styling and
 * placement depend on the game-name flag read from the ApplicationContext singleton at
 * construction. The constructor picks one branch per flag value, sets the bar's drawables and
 * layout, and adds the bar (and, in two branches, the stars) as children. setMax stores the
 * maximum and shows all stars again. setProgress then forwards each value to the bar and fades out
 * at most one star per call as the fraction of max falls below 25%, 50% and 75%. Call setMax
 * before setProgress, since the fraction divides by the stored max.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.pelrivio.memoryfruits.R;

public class ProgressBarStars extends RelativeLayout {
    
     /**
      * Denominator for the fraction computed in setProgress; it stays 0 until setMax is called.
      */
     int max = 0;
     ImageView star1;
     ImageView star2;
     ImageView star3;
     /**
      * One star bitmap, decoded and scaled once in the constructor and shared by all three star
      * views.
      */
     Bitmap starOn;
     BitmapFactory.Options options = new BitmapFactory.Options();
     ProgressBar progressBar;
     
    /**
     * The flag string is compared against fixed game names, and a flag matching none falls to the
     * last branch. Star views are created in every branch but attached only in the 动物连连看 branch
     * and the fallback branch; unattached stars still get bitmaps and visibility changes.
     */
    public ProgressBarStars(Context context) {
        super(context);
        this.setLayoutParams(LayoutUtils.getLayoutFullScreen());
        //seta progressbar principal
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        star1 = new ImageView(context);
        star2 = new ImageView(context);
        star3 = new ImageView(context);
        //se for do helicoptero, do 点线消除 ou do Troca
        if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Helicoptero") || ApplicationContext.getInstance().getFlagNomeJogo().equals("点线消除") || ApplicationContext.getInstance().getFlagNomeJogo().equals("Troca")){
            ShapeDrawable pgDrawable;
           
            progressBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
            progressBar.setIndeterminate(false);
            if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Helicoptero")){
                progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(86, 8, 707, 63));
                 //seta cor da barra
                 float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
                 pgDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));

                 // This rounded clip is set first, but the setProgressDrawable call below replaces
                 // it, so the gradient clip is what the bar draws.
                 ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,  
                 ClipDrawable.HORIZONTAL);
                 progressBar.setProgressDrawable(progress); 
                 
                 // RIGHT_LEFT puts the first color at the right end, so a full bar runs from red
                 // at the left through yellow to green at the right. The LEFT-gravity ClipDrawable
                 // reveals it from the left, so low progress shows only the red end.
                 GradientDrawable fg1GradDrawable = new GradientDrawable(
                 Orientation.RIGHT_LEFT, new int[] { Color.GREEN, Color.YELLOW, Color.RED });
                 fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
                 fg1GradDrawable.setCornerRadius(5f);
                 ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, 
                         ClipDrawable.HORIZONTAL);
                 progressBar.setProgressDrawable(fg1clip);
            }else if(ApplicationContext.getInstance().getFlagNomeJogo().equals("点线消除")){
                //seta cor da barra
                pgDrawable = new ShapeDrawable(new RectShape());
                ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(progress); 
                progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(160, 18, 85, 136));
                
               
                GradientDrawable fg1GradDrawable = new GradientDrawable(
                Orientation.RIGHT_LEFT, new int[] { Color.GREEN, Color.YELLOW, Color.RED });
                fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
                fg1GradDrawable.setCornerRadius(5f);
                ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, 
                        ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(fg1clip);
            }else if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Troca")){
                //seta cor da barra
                pgDrawable = new ShapeDrawable(new RectShape());
                ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(progress); 
                progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(455, 15, 13, 60));
                
               
                GradientDrawable fg1GradDrawable = new GradientDrawable(
                Orientation.RIGHT_LEFT, new int[] {Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED });
                fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
                fg1GradDrawable.setCornerRadius(5f);
                ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, 
                        ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(fg1clip);
            }
           
           
            this.addView(progressBar);
           
        }else if(ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师") || ApplicationContext.getInstance().getFlagNomeJogo().equals("动物连连看")){
            // Here the bar is attached before its gradient is set; the later drawable change still
            // applies because it is the same ProgressBar object.
            if(ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")){
                
                float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
                ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));

                ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(progress); 
                progressBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
                progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(180, 5, 0, 8));
                progressBar.setIndeterminate(false);
                this.addView(progressBar);
               
               
                GradientDrawable fg1GradDrawable = new GradientDrawable(
                Orientation.RIGHT_LEFT, new int[] { Color.GREEN, Color.YELLOW, Color.RED });
                fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
                fg1GradDrawable.setCornerRadius(5f);
                ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, 
                        ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(fg1clip);
            }else if(ApplicationContext.getInstance().getFlagNomeJogo().equals("动物连连看")){
                
                float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
                ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
                // Solid green fill; unlike the other branches, no gradient replaces this clip, so
                // green is the bar color.
                pgDrawable.getPaint().setColor(Color.GREEN);
                ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
                progressBar.setProgressDrawable(progress); 
                progressBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
                progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(240, 10, 0, 15));
                progressBar.setIndeterminate(false);
               
                star1.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 40, 0));
                star2.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 100, 0));
                star3.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 175, 0));
                this.addView(progressBar);
                this.addView(star1);
                this.addView(star2);
                this.addView(star3);
            }
            
           
        }else if(ApplicationContext.getInstance().getFlagNomeJogo().equals("Topeira") || ApplicationContext.getInstance().getFlagNomeJogo().equals("Diamonds")){
            progressBar.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
            ShapeDrawable pgDrawable = new ShapeDrawable(new RectShape());
            ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
            ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(progress); 
            progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(455, 15, 13, 60));
            GradientDrawable fg1GradDrawable = new GradientDrawable(
            Orientation.RIGHT_LEFT, new int[] { Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED });
            fg1GradDrawable.setShape(GradientDrawable.RECTANGLE);
            fg1GradDrawable.setCornerRadius(5f);
            ClipDrawable fg1clip = new ClipDrawable(fg1GradDrawable, Gravity.LEFT, 
                       ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(fg1clip);
            this.addView(progressBar);
           
            
        }else{
            // Fallback for any other flag: no custom drawables are set, so the bar keeps the look
            // of progressBarStyleHorizontal, with three stars spread above it.
            progressBar.setLayoutParams(LayoutUtils.getRelativeLayout(480, 10, 0, 15));
            progressBar.setIndeterminate(false);
            star1.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 100, 0));
            star2.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 220, 0));
            star3.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 340, 0));
            this.addView(progressBar);
            this.addView(star1);
            this.addView(star2);
            this.addView(star3);
        }
        
        
        
        
        // Decoded once and scaled to the 40-unit star size through LayoutUtils, then set on all
        // three views, including stars that were never attached.
        int id = R.drawable.staron;
        starOn = BitmapFactory.decodeResource(context.getResources(),id , options);
        starOn = Bitmap.createScaledBitmap(starOn, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);
        star1.setImageBitmap(starOn) ;
        star2.setImageBitmap(starOn) ;
        star3.setImageBitmap(starOn) ;
        
        
        
        
        
        
        
    }
    public void setProgress(int progress){
        progressBar.setProgress(progress);
        //após setado o progresso, verificar se o valor é menor que x% do max
        double porcent = (double)progress / max;
        // The else-if chain hides at most one star per call, checking the stars in order. Example
        // with max 100: setProgress(20) gives 0.2 and hides star1; a second setProgress(20) skips
        // star1, now invisible, and hides star2 since 0.2 < 0.5; a third call hides star3. A jump
        // from full to low therefore needs repeated calls to clear every star. With max 0 and a
        // non-negative progress, the fraction is NaN or Infinity and no branch matches.
        if(porcent < 0.25 && star1.getVisibility()==View.VISIBLE){
            //deve remover a primeira estrela
            star1.setAnimation(FadeOut.anim());
            star1.setVisibility(View.INVISIBLE);
        }else if(porcent < 0.50 && star2.getVisibility()==View.VISIBLE){
            //deve remover a segunda estrela
            star2.setAnimation(FadeOut.anim());
            star2.setVisibility(View.INVISIBLE);
        }else if(porcent < 0.75 && star3.getVisibility()==View.VISIBLE){
            //deve remover a terceira estrela
            star3.setAnimation(FadeOut.anim());
            star3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a new round: stores the denominator used by setProgress and makes all three stars
     * visible again, so they can fade out anew.
     */
    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
        star1.setVisibility(View.VISIBLE);
        star2.setVisibility(View.VISIBLE);
        star3.setVisibility(View.VISIBLE);
       
    }

    public int getMax() {
        return max;
    }

  
    
    
}
