/*
 * Shows one onboarding page with an image, a title, an optional header and a description.
 * Factory.newInstance stores three resource ids and a description string in the fragment's
 * arguments under fixed keys. onViewCreated reads them back through requireArguments, so a
 * fragment built with the no-arg constructor alone throws there.
 */
package onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;

public final class OnboardingItemFragment extends Fragment {
    /**
     * Callers reach newInstance through this shared Factory instance.
     */
    public static final Factory Companion = new Factory(null);

    public OnboardingItemFragment() {
        super(R.layout.onboarding_item_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView headerView = (TextView) view.findViewById(R.id.header);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        imageView.setImageResource(requireArguments().getInt("key_image_id"));
        titleView.setText(getString(requireArguments().getInt("key_title_id")));
        // The header value is a string resource id resolved through getString, so it must name an
        // existing string even when the header should stay hidden.
        CharSequence headerText = getString(requireArguments().getInt("key_header_id"));
        Intrinsics.checkNotNullExpressionValue(headerView, "header");
        Intrinsics.checkNotNullExpressionValue(headerText, "it");
        // The header is hidden when its text is empty.
        headerView.setVisibility(headerText.length() > 0 ? 0 : 8);
        headerView.setText(headerText);
        // Unlike the title and header, the description is stored as a ready string rather than a
        // resource id.
        descriptionView.setText(requireArguments().getString("key_description"));
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored, and this constructor only delegates to the private one.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final Fragment newInstance(int imageId, int titleId, int headerId, String description) {
            Intrinsics.checkNotNullParameter(description, "description");
            Fragment fragment = new OnboardingItemFragment();
            // These keys must match the ones read in onViewCreated exactly, or requireArguments
            // lookups find nothing.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("key_image_id", imageId), TuplesKt.to("key_title_id", titleId), TuplesKt.to("key_header_id", headerId), TuplesKt.to("key_description", description)));
            return fragment;
        }
    }
}
