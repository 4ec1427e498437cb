package com.renmetra.chat.utilities;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The listeners read the static fields only when an animation ends. They therefore act on the view
 * and visibility from the latest call, not the call that started that animation.
 */
public class AnimationUtils
{
    private static View _viewToAnimate;
    private static int _finalVisability;

    private static Animation.AnimationListener _animationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // A plain fade-out always ends INVISIBLE, so the view keeps its layout space.
            _viewToAnimate.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    private static Animation.AnimationListener _animationFadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Applies the visibility stored by the most recent animateFadeOut(View, Integer) call.
            _viewToAnimate.setVisibility(_finalVisability);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public static void animateFadeIn(View view)
    {
        _viewToAnimate = view;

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
        _viewToAnimate = view;

        // A view that is not visible is left unchanged, and no end listener runs.
        if(view.getVisibility() == View.VISIBLE)
        {
            Animation fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(500);
            fadeIn.setAnimationListener(_animationListener);
            view.startAnimation(fadeIn);
        }
    }

    public static void animateFadeOut(View view, Integer finalVisabilty)
    {
        _viewToAnimate = view;
        // Stored even when no animation starts. A null argument throws NullPointerException on
        // unboxing.
        _finalVisability = finalVisabilty;

        if(view.getVisibility() == View.VISIBLE)
        {
            Animation fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(500);
            fadeIn.setAnimationListener(_animationFadeOutListener);
            view.startAnimation(fadeIn);
        }
    }
}
