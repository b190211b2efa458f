/*
 * Mirrors the ViewPager2 page selection onto the app bar's SeslIndicator.
 */
package app.ui.view;

import androidx.appcompat.widget.SeslIndicator;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final BasicViewPagerAppBarView appBar;

    @Override
    public final void onPageSelected(int position) {
        BasicViewPagerAppBarView basicViewPagerAppBarView = this.appBar;
        // While the app bar's delete animation runs, page selections are ignored and the indicator
        // is left as it is. A missing indicator is also skipped.
        if (basicViewPagerAppBarView.isDeleteAnimatorRunning) {
            return;
        }
        SeslIndicator indicator = basicViewPagerAppBarView.getIndicator();
        if (indicator != null) {
            indicator.setSelectedPosition(position);
        }
    }

    public PageChangeListener(BasicViewPagerAppBarView appBar) {
        this.appBar = appBar;
    }
}
