package com.renmetra.chat.utilities;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Each fade-out gets its own end listener, which acts on the view and visibility of the call that
 * started that animation.
 */
public class AnimationUtils
{
    private static Animation.AnimationListener animationFadeOutListener(final View viewToAnimate,
            final int finalVisability) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Applies the visibility given to the animateFadeOut call that started this
                // animation.
                viewToAnimate.setVisibility(finalVisability);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    public static void animateFadeIn(View view)
    {
        // Only a view that is not already visible is faded in, so repeated calls do not restart
        // the animation.
        if(view.getVisibility() != View.VISIBLE)
        {
            // Made visible before animating, because an invisible view would not draw the fade.
            view.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(500);
            view.startAnimation(fadeIn);
        }
    }

    public static void animateFadeOut(View view)
    {
        // A plain fade-out always ends INVISIBLE, so the view keeps its layout space.
        animateFadeOut(view, View.INVISIBLE);
    }

    public static void animateFadeOut(View view, Integer finalVisabilty)
    {
        // A null argument throws NullPointerException on unboxing when the animation starts. A
        // view that is not visible is left unchanged, and no end listener runs.
        if(view.getVisibility() == View.VISIBLE)
        {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(animationFadeOutListener(view, finalVisabilty));
            view.startAnimation(fadeOut);
        }
    }
}
