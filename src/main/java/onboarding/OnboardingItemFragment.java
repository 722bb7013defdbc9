package onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.d_2;
import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.R;

import kc.o_2;

import xb.u_2;

/**
 * Reads all its content from the arguments bundle, so it must be created through the factory,
 * which fills every key read here.
 */
public final class OnboardingItemFragment extends Fragment {
    public static final Factory Companion = new Factory(null);

    public OnboardingItemFragment() {
        super(R.layout.onboarding_item_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        o_2.f(view, "view");
        super.onViewCreated(view, bundle);
        ImageView imageView = (ImageView) view.findViewById(R.ViewIds.image);
        TextView titleView = (TextView) view.findViewById(R.ViewIds.title);
        TextView headerView = (TextView) view.findViewById(R.ViewIds.header);
        TextView descriptionView = (TextView) view.findViewById(R.ViewIds.description);
        // The image, title and header values are resource ids, while the description is passed as
        // finished text.
        imageView.setImageResource(C2().getInt("key_image_id"));
        titleView.setText(Z0(C2().getInt("key_title_id")));
        CharSequence headerText = Z0(C2().getInt("key_header_id"));
        o_2.e(headerView, "header");
        o_2.e(headerText, "it");
        // The header is hidden when its text is empty.
        headerView.setVisibility(headerText.length() > 0 ? 0 : 8);
        headerView.setText(headerText);
        descriptionView.setText(C2().getString("key_description"));
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kc.h_2 marker) {
            this();
        }

        /**
         * The four keys here must match the keys read in onViewCreated; a missing int key would
         * read as zero.
         */
        public final Fragment newInstance(int imageId, int titleId, int headerId, String description) {
            o_2.f(description, "description");
            Fragment fragment = new OnboardingItemFragment();
            fragment.L2(d_2.a(u_2.a("key_image_id", imageId), u_2.a("key_title_id", titleId), u_2.a("key_header_id", headerId), u_2.a("key_description", description)));
            return fragment;
        }
    }
}
