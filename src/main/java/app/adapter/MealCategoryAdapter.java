/*
 * Lists the categories of a combo meal in a ListView. Each row shows the category name and a
 * horizontal RecyclerView of that category's goods. Each getView creates a fresh ComboGoodsAdapter
 * holding the category's index and the shared Handler. As a result, every category reports choices
 * to the same Handler and writes to its own combo slot. Because the adapter is recreated on every
 * bind, a rebound row shows its first goods checked again.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.goods.MealPageData;

public class MealCategoryAdapter extends BaseAdapter {

    public Context context;
    public MealPageData mealPageData;
    public Handler handler;

    public MealCategoryAdapter(Context context, MealPageData mealPageData, Handler handler) {
        this.context = context;
        this.mealPageData = mealPageData;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // One row per combo category, so a null category list from MealPageData would throw here.
        return mealPageData.getCombo_goods().size();
    }

    @Override
    public Object getItem(int position) {
        return mealPageData.getCombo_goods().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning for this list.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // An inflated row keeps its holder in the view tag, so a recycled convertView skips
        // inflation and the findViewById lookups.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_meal_category, parent, false);
            holder.categoryNameView = (TextView) convertView.findViewById(R.id.meal_category);
            holder.expandView = (TextView) convertView.findViewById(R.id.expand_comfirm);
            holder.goodsList = (RecyclerView) convertView.findViewById(R.id.category_goods);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.categoryNameView.setText(mealPageData.getCombo_goods().get(position).getCategory_name());
        // The expand label appears only when the category offers more than one goods to choose
        // from.
        if (mealPageData.getCombo_goods().get(position).getCategory_goods().size() > 1) {
            holder.expandView.setVisibility(View.VISIBLE);
        } else {
            holder.expandView.setVisibility(View.GONE);
        }

        // 显示商品
        // 适配器绑定
        ComboGoodsAdapter adapter = new ComboGoodsAdapter(context, mealPageData.getCombo_goods().get(position).getCategory_goods(), position, handler);
        // 布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A new layout manager and adapter are set on each bind, which replaces whatever the
        // recycled RecyclerView showed before.
        holder.goodsList.setLayoutManager(linearLayoutManager);
        holder.goodsList.setAdapter(adapter);

        return convertView;
    }

    public class CategoryViewHolder {
        public TextView categoryNameView;
        public TextView expandView;
        public RecyclerView goodsList;
    }
}
