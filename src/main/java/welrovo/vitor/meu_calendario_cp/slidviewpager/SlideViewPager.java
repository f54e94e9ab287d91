/*
 * Gives a ViewPager endless paging by wrapping whatever adapter is set in AdapterLoop. AdapterLoop
 * reports two more pages than the wrapped adapter and forwards every other call to it. Both
 * constructors register a page-change listener. Once scrolling settles, that listener moves the
 * pager off either edge copy. setAdapter starts the pager on position 1, so there is a page to
 * swipe to on both sides from the start.
 */
package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that loops: the adapter's pages sit at pager positions 1..count, with a copy of the
 * last page at 0 and of the first page at count + 1. When the pager stops on a copy it jumps,
 * without animation, to the page it copies. The adapter turns a pager position into its own page
 * index with toRealPosition.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(@NonNull Context context) {
        super(context);
        iniciaLoop();
    }

    public SlideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniciaLoop();
    }

    // Posição do pager -> índice da página do adapter (0..count-1)
    public static int toRealPosition(int position, int count) {
        if (count == 0) {
            return 0;
        }
        // Example with count 3: position 0 gives (-1) % 3 = -1, which is corrected to 2, the last
        // page. Position 4 gives 3 % 3 = 0, the first page, and position 1 gives 0.
        int posicaoReal = (position - 1) % count;
        return posicaoReal < 0 ? posicaoReal + count : posicaoReal;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // getAdapter therefore returns the AdapterLoop, not the adapter that was passed in.
        super.setAdapter(adapter == null ? null : new AdapterLoop(adapter));
        if (adapter != null && adapter.getCount() > 0) {
            // Skipped for an empty adapter, whose wrapped count is 0.
            setCurrentItem(1, false);
        }
    }

    private void iniciaLoop() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                // Jumping only when idle keeps the swipe animation from being cut off midway.
                if (state != SCROLL_STATE_IDLE || adapter == null) {
                    return;
                }
                // Here adapter is the AdapterLoop, so ultima is count + 1. With count 3, ultima is
                // 4, position 0 jumps to 3, and position 4 jumps to 1.
                int ultima = adapter.getCount() - 1;
                if (getCurrentItem() == 0) {
                    setCurrentItem(ultima - 1, false);
                } else if (getCurrentItem() == ultima) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    // Envolve o adapter, juntando as duas cópias das pontas
    private static class AdapterLoop extends PagerAdapter {
        private final PagerAdapter adapter;

        AdapterLoop(PagerAdapter adapter) {
            this.adapter = adapter;
            // Relays changes in the wrapped data so the pager picks up the new count + 2.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The pager position is passed on unchanged, so the wrapped adapter receives positions
            // 0..count+1.
            return adapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
