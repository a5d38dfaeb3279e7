/*
 * Shows one card per supplier, listing the legal representative, license, scope, effective date
 * and a rated check result. Each card has nested lists for qualification images, check images and
 * check records. initViews wires the scroll listeners and a spacer header sized by
 * listener.getPageType(), then loadData stores the entries and sets the adapter. Scroll and free
 * header-scroll events go back to listener with getIndex(), and onIndexChanged reapplies the
 * header height and rebinds the cards.
 */
package app.shop.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.refreash.PullToRefreshBase;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.goods.MerchantData;

import app.adapter.CheckRecordAdapter;
import app.adapter.ImagePathAdapter;
import app.adapter.ImageSlideAdapter;
import app.core2.DensityUtil;
import app.tab.base.BaseTabFragment;

import java.util.List;

public class MerchantListFragment extends BaseTabFragment {
    public PullToRefreshListView listView;
    public MerchantAdapter adapter;
    public View headerView;
    /**
     * The adapter reads this list on every call, so loadData must set it before the list is drawn.
     */
    public List<MerchantData> merchants;
    public int scrollY;
    @Override
    public int getLayoutId() {
        return R.layout.layout_pull_list;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.list);
        setupListView();
    }


    /**
     * Assigns the raw list unchecked to merchants and relies on listView already being found by
     * initViews.
     */
    @Override
    public void loadData(List items, Handler handler, int cost, int index) {
        merchants = items;
        adapter = new MerchantAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * When index is 0 and position 2 or later is already first visible, nothing moves. Otherwise
     * position 2, header rows included, is placed index pixels below the top. For example, index
     * 80 always puts it at 80 px.
     */
    @Override
    public void onPageSelected2(int index) {
        if(index == 0){//当前的listView滑动到Top的时候
            if(listView.getRefreshableView().getFirstVisiblePosition() >= 2){
                return;
            }
        }
        listView.getRefreshableView().setSelectionFromTop(2, index);
    }

    /**
     * headerView and listener must be non-null here, which holds only if a listener existed when
     * addHeaderView4 ran.
     */
    @Override
    public void onIndexChanged(int index) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = listener.getPageType();
        headerView.setLayoutParams(lp);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onVisible() {
        LogUtil.e("upOrderData");
    }

    public final void setupListView() {

        setListeners();
        addHeaderView4();
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Without a listener no header is created and headerView stays null. The header goes in during
     * initViews, before loadData sets an adapter, as older ListView versions require.
     */
    public final void addHeaderView4() {
        if (listener == null) {
            return;
        }

        headerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, listener.getPageType());
        headerView.setLayoutParams(params);

        listView.getRefreshableView().addHeaderView(headerView);
    }

    public final void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // AbsListView reports counts that include the spacer header.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollY = totalItemCount;
                if (listener != null) {
                    listener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount, getIndex());
                }
            }
        });
        listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            // The scrollY passed on is the parameter, not the field, and events pass only while
            // freeScroll is true.
            @Override
            public void onHeaderScroll(boolean changed, boolean freeScroll, int scrollY) {
                if (listener != null && freeScroll) {
                    listener.onStateChanged(
                            changed, scrollY, getIndex());
                }
            }
        });

    }

    public class MerchantAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return merchants.size();
        }

        @Override
        public Object getItem(int i) {
            return merchants.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are inflated only for a fresh row and cached in the tag. Every bound value
            // below is set again on each call so that recycled cards show the current supplier.
            MerchantViewHolder viewHolder;
            if (view == null) {
                viewHolder = new MerchantViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(com.selrador.zaome.R.layout.merchant_details_item, viewGroup, false);
                viewHolder.legalRep = view.findViewById(com.selrador.zaome.R.id.legal_rep);
                viewHolder.title = view.findViewById(com.selrador.zaome.R.id.supplier_title);
                viewHolder.license = view.findViewById(com.selrador.zaome.R.id.license);
                viewHolder.scope = view.findViewById(com.selrador.zaome.R.id.scope);
                viewHolder.effectiveDate = view.findViewById(com.selrador.zaome.R.id.effective_date);
                viewHolder.checkResult = view.findViewById(com.selrador.zaome.R.id.check_result);
                viewHolder.checkIcon = view.findViewById(com.selrador.zaome.R.id.check_icon);
                viewHolder.qualificationList = view.findViewById(com.selrador.zaome.R.id.qualification_list);
                viewHolder.checkImageList = view.findViewById(com.selrador.zaome.R.id.check_image_list);
                viewHolder.recordList = view.findViewById(com.selrador.zaome.R.id.record_list);
                viewHolder.container = view.findViewById(com.selrador.zaome.R.id.container_merchant);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MerchantViewHolder) view.getTag();
            }
            // Numbering is 1-based from the adapter position, so position 0 gets suffix 1, and the
            // header is not counted.
            viewHolder.title.setText("供应商" + (i + 1));
            // The first card gets a rounded top and 16 dp top padding, and every other card gets
            // plain white with no top padding. At density 2.0 that is 24, 32, 24 and 0 px against
            // 24, 0, 24 and 0.
            if(i == 0){//第一张
                viewHolder.container.setBackground(getResources().getDrawable(R.drawable.background_white_corner_top_12));
                viewHolder.container.setPadding((int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 16),
                        (int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0));
            }
            else{
                viewHolder.container.setBackgroundColor(getResources().getColor(com.selrador.zaome.R.color.white));
                viewHolder.container.setPadding((int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0),
                        (int) DensityUtil.dpToPx(getActivity(), 12),
                        (int) DensityUtil.dpToPx(getActivity(), 0));
            }
            viewHolder.legalRep.setText(merchants.get(i).getLegal_rep());
            viewHolder.license.setText(merchants.get(i).getLicense());
            viewHolder.scope.setText(merchants.get(i).getScope());
            viewHolder.effectiveDate.setText(merchants.get(i).getEffective_date());
            // Values 1, 2 and 3 each set a text and a star icon. Any other value, such as 0, only
            // sets the placeholder text.
            switch (merchants.get(i).getCheck_result()) {
                case 1: //优秀
                    viewHolder.checkResult.setText("检查结果:优秀");
                    viewHolder.checkIcon.setImageResource(com.selrador.zaome.R.mipmap.icon_star_excellent);
                    break;
                case 2: //良好
                    viewHolder.checkResult.setText("检查结果:良好");
                    viewHolder.checkIcon.setImageResource(com.selrador.zaome.R.mipmap.icon_star_good);
                    break;
                case 3: //一般
                    viewHolder.checkResult.setText("检查结果:一般");
                    viewHolder.checkIcon.setImageResource(com.selrador.zaome.R.mipmap.icon_star_normal);
                    break;
                default:
                    viewHolder.checkResult.setText("检查结果:--");
                    break;
            }
            // Fresh adapters are built on every bind from this supplier's image and record lists,
            // replacing whatever the recycled card's nested lists held.
            ImageSlideAdapter imageAdapter = new ImageSlideAdapter(getActivity(), merchants.get(i).getQualification_images());
            viewHolder.qualificationList.setAdapter(imageAdapter);
            ImagePathAdapter imagePathAdapter = new ImagePathAdapter(getActivity(), merchants.get(i).getCheck_images());
            viewHolder.checkImageList.setAdapter(imagePathAdapter);
            CheckRecordAdapter checkRecordAdapter = new CheckRecordAdapter(getActivity(), merchants.get(i).getCheck_records());
            viewHolder.recordList.setAdapter(checkRecordAdapter);
            return view;
        }

        public class MerchantViewHolder {
            public TextView legalRep;
            public TextView title;
            public TextView license;
            public TextView scope;
            public TextView effectiveDate;
            public TextView checkResult;
            public ImageView checkIcon;
            public HorizontalListView qualificationList;
            public HorizontalListView checkImageList;
            public MyListView recordList;
            public LinearLayout container;
        }
    }

}
