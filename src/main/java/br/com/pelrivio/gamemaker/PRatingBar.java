/*
 * Shows a three-star rating, or a single check mark under one game-name flag, as image views
 * stacked in a full-screen relative layout. The star-on, star-off and check bitmaps are decoded
 * and scaled once in a static block. Every instance shares them, so the principal activity held by
 * ApplicationContext must exist before this class is first used. Callers build the view, then call
 * setProgress with the number of lit stars.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.pelrivio.memoryfruits.R;

public class PRatingBar extends RelativeLayout {
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView ivCheck;
	
	
	static BitmapFactory.Options options = new BitmapFactory.Options();

	static Bitmap starOn;
	static Bitmap starOff;
	static Bitmap check;

	static {
		int id = R.drawable.staron;
		starOn = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id,options);
		// Scaled through LayoutUtils to 40 by 40 design units, the same size the star views get in
		// the constructor.
		starOn = Bitmap.createScaledBitmap(starOn, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

		id = R.drawable.staroff;
		starOff = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id,options);
		starOff = Bitmap.createScaledBitmap(starOff, LayoutUtils.getLarguraEscalada(40), LayoutUtils.getAlturaEscalada(40), true);

		id = R.drawable.feito;
		check = BitmapFactory.decodeResource(ApplicationContext.getInstance().getActivityPrincipal().getResources(), id,options);
		check = Bitmap.createScaledBitmap(check, LayoutUtils.getLarguraEscalada(72), LayoutUtils.getAlturaEscalada(57), true);
	}
	
	public PRatingBar(Context context) {
		super(context);
		
	

		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		star1 = new ImageView(context);
		star2 = new ImageView(context);
		star3 = new ImageView(context);

		ivCheck = new ImageView(context);

		// The third argument steps 0, 40, 80 in the same units as the 40-unit star size, placing
		// the stars next to each other. The check view starts at the same 0, 0 as the first star.
		star1.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 0, 0));
		star2.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 40, 0));
		star3.setLayoutParams(LayoutUtils.getRelativeLayout(40, 40, 80, 0));
	
		ivCheck.setLayoutParams(LayoutUtils.getRelativeLayout(72, 57, 0, 0));

		
		addView(star1);
		addView(star2);
		addView(star3);
		addView(ivCheck);
	}
	/**
	 * Under the flag value 汉堡大师 only the check mark is shown and the count is ignored. Otherwise 0
	 * to 3 lights that many stars from the left, so 2 gives on, on, off. Values outside 0 to 3
	 * leave the star images as they were.
	 */
	public void setProgress(int zeroAtres){
		if(ApplicationContext.getInstance().getFlagNomeJogo().equals("汉堡大师")){
			ivCheck.setImageBitmap(check);
			ivCheck.setVisibility(View.VISIBLE);
		}else{
			
			if(zeroAtres==0){
				star1.setImageBitmap(starOff);
				star2.setImageBitmap(starOff);
				star3.setImageBitmap(starOff);		
			}
			
	
			if(zeroAtres==1){
				star1.setImageBitmap(starOn);
				star2.setImageBitmap(starOff);
				star3.setImageBitmap(starOff);		
			}
	
			if(zeroAtres==2){
				star1.setImageBitmap(starOn);
				star2.setImageBitmap(starOn);
				star3.setImageBitmap(starOff);	
			}
	
			if(zeroAtres==3){
				star1.setImageBitmap(starOn);
				star2.setImageBitmap(starOn);
				star3.setImageBitmap(starOn);	
			}
		}
	}
}
