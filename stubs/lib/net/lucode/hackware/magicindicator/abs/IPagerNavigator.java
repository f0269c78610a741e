package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for the MagicIndicator library's navigator (not served by any registry here): the view
 * a MagicIndicator shows, told of the pager's pages.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
