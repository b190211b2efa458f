/*
 * Moves the app bar's ViewPager2 to the indicator item that was clicked.
 */
package app.ui.view;

import android.view.View;

import androidx.appcompat.widget.SeslIndicator;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.model.view.ViewPagerAppBarView;

public final class ViewPagerItemClickListener implements SeslIndicator.OnItemClickListener {

    public final ViewPagerAppBarView appBar;

    @Override
    public final void onItemClick(View view, int position) {
        ViewPager2 viewPager = this.appBar.getViewpager();
        // Without a pager the click is dropped. With one, the move to position is animated because
        // smoothScroll is true.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }

    public ViewPagerItemClickListener(ViewPagerAppBarView appBarView) {
        this.appBar = appBarView;
    }
}
