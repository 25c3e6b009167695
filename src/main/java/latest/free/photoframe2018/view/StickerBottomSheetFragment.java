/*
 * Shows a bottom-anchored dialog in which five tabs, each marked by an icon, page through grids of
 * sticker drawables, and hands the chosen sticker's position to the hosting CalenderEditActivity.
 * onCreateDialog inflates the sheet and finds the tab strip and pager. It wires them together
 * through setupTabs, and only then replaces each tab's content with an icon from tabIconIds. The
 * inner pager adapter builds each page on demand: it fills the resource-id list for that position
 * and binds it to a three-column RecyclerView whose StickerAdapter is given this fragment as its
 * listener. A tap that reaches onStickerSelected forwards the position to the activity and closes
 * the dialog.
 */
package latest.free.photoframe2018.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.sticker.ui.adapter.StickerAdapter;
import app.sticker.ui.adapter.StickerAdapter.StickerSelectListener;
import latest.free.photoframe2018.R;
import latest.free.photoframe2018.activity.CalenderEditActivity;

/**
 * Acts as the StickerSelectListener for the adapter of every page, so taps from any tab arrive at
 * the one callback below.
 */
public class StickerBottomSheetFragment extends androidx.fragment.app.DialogFragment implements StickerSelectListener {
    /**
     * Both view fields stay null until onCreateDialog looks them up; setupTabs and the icon loop
     * dereference them, so neither may run earlier.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Icons by tab index: entry i is the first drawable of the list that page i shows (c, h, g, l,
     * e). The length must equal the adapter's count of 5, because the icon loop indexes this array
     * by tab position.
     */
    private int[] tabIconIds = new int[]{R.drawable.c1, R.drawable.h1, R.drawable.g1, R.drawable.l1, R.drawable.e1};

    /**
     * Must run after both fields are found and before the icon loop, because setupWithViewPager
     * rebuilds the tabs from the adapter and would discard any custom views set earlier.
     */
    private void setupTabs() {
        // With a limit of 1, only the current page and one neighbour on each side stay attached.
        // Pages farther away go through destroyItem and are rebuilt, list and all, by
        // instantiateItem when revisited.
        this.viewPager.setOffscreenPageLimit(1);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same index; for example, tab 3 shows the l
                // list.
                StickerBottomSheetFragment.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the pager on the page the user swiped to; the tab strip follows through
                // the link that setupWithViewPager installs.
                StickerBottomSheetFragment.this.viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // The adapter takes the fragment's context, which is available here because setupTabs runs
        // from onCreateDialog.
        this.viewPager.setAdapter(new StickerPagerAdapter(getContext()));
        // getPageTitle returns null, so the tabs created here carry no text until the icon loop
        // gives them custom views.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }


    /**
     * Requires the host activity to be a CalenderEditActivity; any other host makes the cast throw
     * ClassCastException. Only the position is passed on, and the dialog then closes.
     */
    @Override
    public void onStickerSelected(int position) {
        ((CalenderEditActivity) getActivity()).addSticker(position);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // window size set below decides the sheet's size.
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        // Built directly on the activity with the MaterialDialogSheet style resource.
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        this.tabLayout = view.findViewById(R.id.bottom_sheet_tabs);
        this.viewPager = view.findViewById(R.id.bottom_sheet_viewpager);
        // Must follow both findViewById calls, since setupTabs uses the two fields.
        setupTabs();
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the size of the activity's default display into metrics; only heightPixels is
        // used.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        dialog.setContentView(view);
        // A touch outside the sheet closes it, as the back key does through the key listener
        // below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The height is the full default-display height in pixels, for example 1920 on a 1080x1920
        // screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Pins the window to the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Each tab shows an icon instead of a title
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a fresh view from my_custom_tab; the cast assumes that layout's
                // root is an ImageView.
                ImageView img = (ImageView) LayoutInflater.from(this.tabLayout.getContext()).inflate(R.layout.my_custom_tab, null);
                // Tab i takes tabIconIds[i], so tab 0 shows c1 and tab 4 shows e1.
                img.setImageResource(this.tabIconIds[i]);
                tab.setCustomView(img);
            }
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key closes the sheet
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    // Returning false leaves every other key to the dialog's default handling.
                    return false;
                }
                StickerBottomSheetFragment.this.dismiss();
                // Returning true consumes the back key so default handling does not also run.
                return true;
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Supplies the five sticker pages, with position selecting the list: 0 is c, 1 is h, 2 is g, 3
     * is l and 4 is e.
     */
    class StickerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        /**
         * One list per page, kept across rebuilds. instantiateItem clears and refills the list for
         * its position, so rebuilding a page never doubles its entries.
         */
        ArrayList<Integer> cStickers = new ArrayList<>();
        ArrayList<Integer> eStickers = new ArrayList<>();
        ArrayList<Integer> gStickers = new ArrayList<>();
        ArrayList<Integer> hStickers = new ArrayList<>();
        ArrayList<Integer> lStickers = new ArrayList<>();
        /**
         * adapter and recyclerView are overwritten by each instantiateItem call, so after several
         * pages are built they refer only to the most recent one.
         */
        StickerAdapter adapter;
        private final Context context;
        RecyclerView recyclerView;

        public StickerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned, so removing it undoes that call's
            // addView.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container below, so the container
            // receives it exactly once.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_nested_scroll, container, false);
            this.recyclerView = v.findViewById(R.id.rv_stickerlist);
            this.recyclerView.setHasFixedSize(true);
            // Three columns: the 20 stickers of an h, g, l or e page fill 7 rows, the last holding
            // 2. The 49 c stickers fill 17 rows, the last holding 1.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
            // A position outside 0 to 4 would leave adapter holding the previous page's adapter;
            // getCount of 5 keeps the pager inside that range.
            if (position == 0) {
                this.cStickers.clear();
                loadCStickers();
                this.adapter = new StickerAdapter(this.context, StickerBottomSheetFragment.this, this.cStickers);
            } else if (position == 1) {
                this.hStickers.clear();
                loadHStickers();
                this.adapter = new StickerAdapter(this.context, StickerBottomSheetFragment.this, this.hStickers);
            } else if (position == 2) {
                this.gStickers.clear();
                loadGStickers();
                this.adapter = new StickerAdapter(this.context, StickerBottomSheetFragment.this, this.gStickers);
            } else if (position == 3) {
                this.lStickers.clear();
                loadLStickers();
                this.adapter = new StickerAdapter(this.context, StickerBottomSheetFragment.this, this.lStickers);
            } else if (position == 4) {
                this.eStickers.clear();
                loadEStickers();
                this.adapter = new StickerAdapter(this.context, StickerBottomSheetFragment.this, this.eStickers);
            }
            // Binds this page's grid to the adapter just built for its own list.
            this.recyclerView.setAdapter(this.adapter);
            container.addView(v);
            // Returning the view itself is what the identity check in isViewFromObject relies on.
            return v;
        }

        /**
         * Clears the l list and refills it with ids l1 to l20 in order, so repeated calls always
         * leave exactly 20 entries.
         */
        public void loadLStickers() {
            this.lStickers.clear();
            this.lStickers.add(Integer.valueOf(R.drawable.l1));
            this.lStickers.add(Integer.valueOf(R.drawable.l2));
            this.lStickers.add(Integer.valueOf(R.drawable.l3));
            this.lStickers.add(Integer.valueOf(R.drawable.l4));
            this.lStickers.add(Integer.valueOf(R.drawable.l5));
            this.lStickers.add(Integer.valueOf(R.drawable.l6));
            this.lStickers.add(Integer.valueOf(R.drawable.l7));
            this.lStickers.add(Integer.valueOf(R.drawable.l8));
            this.lStickers.add(Integer.valueOf(R.drawable.l9));
            this.lStickers.add(Integer.valueOf(R.drawable.l10));
            this.lStickers.add(Integer.valueOf(R.drawable.l11));
            this.lStickers.add(Integer.valueOf(R.drawable.l12));
            this.lStickers.add(Integer.valueOf(R.drawable.l13));
            this.lStickers.add(Integer.valueOf(R.drawable.l14));
            this.lStickers.add(Integer.valueOf(R.drawable.l15));
            this.lStickers.add(Integer.valueOf(R.drawable.l16));
            this.lStickers.add(Integer.valueOf(R.drawable.l17));
            this.lStickers.add(Integer.valueOf(R.drawable.l18));
            this.lStickers.add(Integer.valueOf(R.drawable.l19));
            this.lStickers.add(Integer.valueOf(R.drawable.l20));
        }

        /**
         * Same pattern for e1 to e20; emptying the list first means each call ends with 20
         * entries.
         */
        private void loadEStickers() {
            this.eStickers.clear();
            this.eStickers.add(Integer.valueOf(R.drawable.e1));
            this.eStickers.add(Integer.valueOf(R.drawable.e2));
            this.eStickers.add(Integer.valueOf(R.drawable.e3));
            this.eStickers.add(Integer.valueOf(R.drawable.e4));
            this.eStickers.add(Integer.valueOf(R.drawable.e5));
            this.eStickers.add(Integer.valueOf(R.drawable.e6));
            this.eStickers.add(Integer.valueOf(R.drawable.e7));
            this.eStickers.add(Integer.valueOf(R.drawable.e8));
            this.eStickers.add(Integer.valueOf(R.drawable.e9));
            this.eStickers.add(Integer.valueOf(R.drawable.e10));
            this.eStickers.add(Integer.valueOf(R.drawable.e11));
            this.eStickers.add(Integer.valueOf(R.drawable.e12));
            this.eStickers.add(Integer.valueOf(R.drawable.e13));
            this.eStickers.add(Integer.valueOf(R.drawable.e14));
            this.eStickers.add(Integer.valueOf(R.drawable.e15));
            this.eStickers.add(Integer.valueOf(R.drawable.e16));
            this.eStickers.add(Integer.valueOf(R.drawable.e17));
            this.eStickers.add(Integer.valueOf(R.drawable.e18));
            this.eStickers.add(Integer.valueOf(R.drawable.e19));
            this.eStickers.add(Integer.valueOf(R.drawable.e20));
        }

        /**
         * Same pattern for g1 to g20, again cleared first so the page holds 20 entries after every
         * rebuild.
         */
        private void loadGStickers() {
            this.gStickers.clear();
            this.gStickers.add(Integer.valueOf(R.drawable.g1));
            this.gStickers.add(Integer.valueOf(R.drawable.g2));
            this.gStickers.add(Integer.valueOf(R.drawable.g3));
            this.gStickers.add(Integer.valueOf(R.drawable.g4));
            this.gStickers.add(Integer.valueOf(R.drawable.g5));
            this.gStickers.add(Integer.valueOf(R.drawable.g6));
            this.gStickers.add(Integer.valueOf(R.drawable.g7));
            this.gStickers.add(Integer.valueOf(R.drawable.g8));
            this.gStickers.add(Integer.valueOf(R.drawable.g9));
            this.gStickers.add(Integer.valueOf(R.drawable.g10));
            this.gStickers.add(Integer.valueOf(R.drawable.g11));
            this.gStickers.add(Integer.valueOf(R.drawable.g12));
            this.gStickers.add(Integer.valueOf(R.drawable.g13));
            this.gStickers.add(Integer.valueOf(R.drawable.g14));
            this.gStickers.add(Integer.valueOf(R.drawable.g15));
            this.gStickers.add(Integer.valueOf(R.drawable.g16));
            this.gStickers.add(Integer.valueOf(R.drawable.g17));
            this.gStickers.add(Integer.valueOf(R.drawable.g18));
            this.gStickers.add(Integer.valueOf(R.drawable.g19));
            this.gStickers.add(Integer.valueOf(R.drawable.g20));
        }

        /**
         * Same pattern for h1 to h20, cleared first so the page holds 20 entries after every
         * rebuild.
         */
        private void loadHStickers() {
            this.hStickers.clear();
            this.hStickers.add(Integer.valueOf(R.drawable.h1));
            this.hStickers.add(Integer.valueOf(R.drawable.h2));
            this.hStickers.add(Integer.valueOf(R.drawable.h3));
            this.hStickers.add(Integer.valueOf(R.drawable.h4));
            this.hStickers.add(Integer.valueOf(R.drawable.h5));
            this.hStickers.add(Integer.valueOf(R.drawable.h6));
            this.hStickers.add(Integer.valueOf(R.drawable.h7));
            this.hStickers.add(Integer.valueOf(R.drawable.h8));
            this.hStickers.add(Integer.valueOf(R.drawable.h9));
            this.hStickers.add(Integer.valueOf(R.drawable.h10));
            this.hStickers.add(Integer.valueOf(R.drawable.h11));
            this.hStickers.add(Integer.valueOf(R.drawable.h12));
            this.hStickers.add(Integer.valueOf(R.drawable.h13));
            this.hStickers.add(Integer.valueOf(R.drawable.h14));
            this.hStickers.add(Integer.valueOf(R.drawable.h15));
            this.hStickers.add(Integer.valueOf(R.drawable.h16));
            this.hStickers.add(Integer.valueOf(R.drawable.h17));
            this.hStickers.add(Integer.valueOf(R.drawable.h18));
            this.hStickers.add(Integer.valueOf(R.drawable.h19));
            this.hStickers.add(Integer.valueOf(R.drawable.h20));
        }

        /**
         * The largest page, with 49 ids from c1 to c49. It is also the first page built, since
         * position 0 is the pager's starting item.
         */
        private void loadCStickers() {
            this.cStickers.clear();
            this.cStickers.add(Integer.valueOf(R.drawable.c1));
            this.cStickers.add(Integer.valueOf(R.drawable.c2));
            this.cStickers.add(Integer.valueOf(R.drawable.c3));
            this.cStickers.add(Integer.valueOf(R.drawable.c4));
            this.cStickers.add(Integer.valueOf(R.drawable.c5));
            this.cStickers.add(Integer.valueOf(R.drawable.c6));
            this.cStickers.add(Integer.valueOf(R.drawable.c7));
            this.cStickers.add(Integer.valueOf(R.drawable.c8));
            this.cStickers.add(Integer.valueOf(R.drawable.c9));
            this.cStickers.add(Integer.valueOf(R.drawable.c10));
            this.cStickers.add(Integer.valueOf(R.drawable.c11));
            this.cStickers.add(Integer.valueOf(R.drawable.c12));
            this.cStickers.add(Integer.valueOf(R.drawable.c13));
            this.cStickers.add(Integer.valueOf(R.drawable.c14));
            this.cStickers.add(Integer.valueOf(R.drawable.c15));
            this.cStickers.add(Integer.valueOf(R.drawable.c16));
            this.cStickers.add(Integer.valueOf(R.drawable.c17));
            this.cStickers.add(Integer.valueOf(R.drawable.c18));
            this.cStickers.add(Integer.valueOf(R.drawable.c19));
            this.cStickers.add(Integer.valueOf(R.drawable.c20));
            this.cStickers.add(Integer.valueOf(R.drawable.c21));
            this.cStickers.add(Integer.valueOf(R.drawable.c22));
            this.cStickers.add(Integer.valueOf(R.drawable.c23));
            this.cStickers.add(Integer.valueOf(R.drawable.c24));
            this.cStickers.add(Integer.valueOf(R.drawable.c25));
            this.cStickers.add(Integer.valueOf(R.drawable.c26));
            this.cStickers.add(Integer.valueOf(R.drawable.c27));
            this.cStickers.add(Integer.valueOf(R.drawable.c28));
            this.cStickers.add(Integer.valueOf(R.drawable.c29));
            this.cStickers.add(Integer.valueOf(R.drawable.c30));
            this.cStickers.add(Integer.valueOf(R.drawable.c31));
            this.cStickers.add(Integer.valueOf(R.drawable.c32));
            this.cStickers.add(Integer.valueOf(R.drawable.c33));
            this.cStickers.add(Integer.valueOf(R.drawable.c34));
            this.cStickers.add(Integer.valueOf(R.drawable.c35));
            this.cStickers.add(Integer.valueOf(R.drawable.c36));
            this.cStickers.add(Integer.valueOf(R.drawable.c37));
            this.cStickers.add(Integer.valueOf(R.drawable.c38));
            this.cStickers.add(Integer.valueOf(R.drawable.c39));
            this.cStickers.add(Integer.valueOf(R.drawable.c40));
            this.cStickers.add(Integer.valueOf(R.drawable.c41));
            this.cStickers.add(Integer.valueOf(R.drawable.c42));
            this.cStickers.add(Integer.valueOf(R.drawable.c43));
            this.cStickers.add(Integer.valueOf(R.drawable.c44));
            this.cStickers.add(Integer.valueOf(R.drawable.c45));
            this.cStickers.add(Integer.valueOf(R.drawable.c46));
            this.cStickers.add(Integer.valueOf(R.drawable.c47));
            this.cStickers.add(Integer.valueOf(R.drawable.c48));
            this.cStickers.add(Integer.valueOf(R.drawable.c49));
        }

        @Override
        public int getCount() {
            // Fixed at 5, matching the length of tabIconIds and the five branches of
            // instantiateItem; changing one of the three requires changing the others.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles; the tab labels come from the icons set in onCreateDialog.
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so a page matches only the exact view object that
            // instantiateItem returned for it.
            return object == view;
        }
    }
}
