/*
 * Builds view animations: a repeating blink fade, a circular reveal or hide whose centre sits near
 * the right-hand end of a toolbar-like view, and a transition set that animates bounds and
 * transforms together. The circular reveal reads action-button widths from resources through the
 * application context captured by create(), while the blink animation and the transition set need
 * no instance.
 */
package app.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

public class AnimationHelper {
    private Context context;

    private AnimationHelper(){
        this.context = MyApplication.getAppContext();
    }

    public static Animation createBlinkAnimation() {
        // Create an alpha animation for blinking (opacity change)
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        alphaAnimation.setDuration(700); // Adjust blink duration
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        // Create a scale animation for the horizontal pulse
        // Scaling width from 1.0 to 0.0
        Animation scaleAnimation = new ScaleAnimation(
                1.0f, 0.0f,  // Start scale, end scale for X (horizontal axis)
                1.0f, 1.0f   // No scaling for Y (vertical axis)
        );
        scaleAnimation.setDuration(700); // Duration for horizontal pulse
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        // Combine both animations
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        // The returned animation fades from full to 30% opacity in 700 ms and back again, so one
        // blink cycle lasts 1400 ms, and it repeats until the view's animation is cleared.
        return alphaAnimation;
    }


    public static AnimationHelper create() {
        return  new AnimationHelper();
    }

    public void circularReveal(final View view, int itemsCount, boolean isOverflowShowing,
                               final boolean reveal) {
        // The centre x starts at the right edge and moves left past the action buttons; a 400 px
        // view with 2 items and a 48 px button width gives 400 - (96 - 24) = 328, and a showing
        // overflow button subtracts its width too.
        int w = view.getWidth();

        if (itemsCount > 0) {
            w -= (itemsCount * context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) -
                    (context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2));
        }
        if (isOverflowShowing) {
            w -= context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }
        // The centre is at half the height, and the radius runs between 0 and w, so the full
        // circle just reaches the left edge from that centre.
        int h = view.getHeight() / 2;

        Animator anim;
        if (reveal) {
            anim = ViewAnimationUtils.createCircularReveal(view, w, h, 0, (float) w);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(view, w, h, (float) w , 0);
        }
        anim.setDuration(220);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!reveal) {
                    super.onAnimationEnd(animation);
                    // The view is hidden only once the shrinking circle finishes; the reveal clip
                    // is dropped when the animation ends, so without this the view would show
                    // fully again.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });

        if (reveal) {
            // Made visible before starting so the growing circle is drawn from its first frame.
            view.setVisibility(View.VISIBLE);
        }
        anim.start();
    }

    @TargetApi(21)
    public static class BoundsTransitionSet extends TransitionSet {

        BoundsTransitionSet() {
            setupTransitions();
        }

        public static BoundsTransitionSet create() {
            return new BoundsTransitionSet();
        }

        private void setupTransitions() {
            setOrdering(TransitionSet.ORDERING_TOGETHER);
            addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
        }
    }

}
