package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ServiceComment.CommentCategoryBean;

import app.util.ShapeDrawables;
import app.core2.DensityUtil;

import java.util.List;

/**
 * Each row is one comment category with up to three type buttons. Picking a type shows that type's
 * options in the nested list and resets every other type of the same category.
 */
public class ServiceCommentAdapter extends RecyclerView.Adapter<ServiceCommentAdapter.CategoryViewHolder> {

        /**
         * Indexed by a type's getType() value, as is typeColors, so every type value must be 0 to
         * 3. Entries 0 and 1 hold the same resource.
         */
        public int[] normalIcons = {R.mipmap.rating_type1_normal,R.mipmap.rating_type1_normal,R.mipmap.rating_type2_normal,R.mipmap.rating_type3_normal};
        public int[] selectedIcons = {R.mipmap.rating_type1_selected,R.mipmap.rating_type1_selected,R.mipmap.rating_type2_selected,R.mipmap.rating_type3_selected};
        /**
         * Index 0 is the "not selected" slot. Indexes 1 to 3 give the selected text color for each
         * type value.
         */
        public int[] typeColors = {0,0xFFF96401,0xFFF7AC00,0xFF419255}; //0没选择

        public Context context;
        public List<CommentCategoryBean> categories;

        // 构造器，传入分类数据
        public ServiceCommentAdapter(Context context, List<CommentCategoryBean> categories) {
            this.context = context;
            this.categories = categories;
        }

        // 视图持有者，用于缓存当前项的控件
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;   // 分类标题
            public RecyclerView optionList;
            public LinearLayout[] typeLayouts;
            public ImageView[] typeIcons;
            public TextView[] typeTexts;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                // 获取控件
                title = itemView.findViewById(R.id.title);
                optionList = itemView.findViewById(R.id.option_list);
                // There are exactly three type slots, and onBindViewHolder assumes a category has
                // at most three types.
                typeLayouts = new LinearLayout[]{itemView.findViewById(R.id.type1),itemView.findViewById(R.id.type2),itemView.findViewById(R.id.type3)};
                typeIcons = new ImageView[]{itemView.findViewById(R.id.type_icon1),itemView.findViewById(R.id.type_icon2),itemView.findViewById(R.id.type_icon3)};
                typeTexts = new TextView[]{itemView.findViewById(R.id.type_tv1),itemView.findViewById(R.id.type_tv2),itemView.findViewById(R.id.type_tv3)};

                // Vertical scrolling is turned off, so the options wrap into rows and the nested
                // list never scrolls on its own inside the outer list.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context,FlexDirection.ROW,FlexWrap.WRAP){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);  // 垂直列表
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                optionList.setLayoutManager(flexboxLayoutManager);
            }
        }

        // 当RecyclerView需要新的视图时调用，创建视图持有者
        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 加载分类项布局
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_service_comment_category, parent, false);
            return new CategoryViewHolder(view);
        }

        // 绑定数据到视图
        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // 获取当前项的分类数据
            CommentCategoryBean category = categories.get(position);
            holder.title.setText(category.getTitle());

            // A status above zero marks a category whose type was already chosen. The chosen type
            // (status 1) is bound again, so a reused row shows this category's styling and options.
            if (category.getStatus()>0){
                holder.optionList.setVisibility(View.VISIBLE);
                for (int i = 0; i < category.getTypes().size(); i++) {
                    if (category.getTypes().get(i).getStatus()>0) bindTypes(category,holder,i);
                }
            }else{ //还没选
                // With -1 no index matches, so every type is drawn unselected and its status and
                // all its options' statuses are reset to -1.
                holder.optionList.setVisibility(View.GONE);
                bindTypes(category,holder,-1);
            }

            // One slot is VISIBLE per existing type, the remaining slots are GONE.
            for (int i = 0; i < holder.typeLayouts.length; i++) {
                holder.typeLayouts[i].setVisibility(i < category.getTypes().size() ? View.VISIBLE : View.GONE);
            }

            // The three listeners differ only in the index. bindTypes resets the other types to
            // -1, the chosen type is then marked 1, and notifyDataSetChanged rebinds every row
            // with the category status already set to 1.
            holder.typeLayouts[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category.setStatus(1);
                    bindTypes(category,holder,0);
                    category.getTypes().get(0).setStatus(1);
                    notifyDataSetChanged();
                }
            });
            holder.typeLayouts[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category.setStatus(1);
                    bindTypes(category,holder,1);
                    category.getTypes().get(1).setStatus(1);
                    notifyDataSetChanged();
                }
            });

            holder.typeLayouts[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category.setStatus(1);
                    bindTypes(category,holder,2);
                    category.getTypes().get(2).setStatus(1);
                    notifyDataSetChanged();
                }
            });
        }

        // 绑定类型按钮状态，未选中的类型及其选项重置为未选
        public final void bindTypes(CommentCategoryBean category, CategoryViewHolder holder,int selectPosition) {
            for (int i = 0; i < category.getTypes().size() && i<3; i++) {
                if (selectPosition == i){
                    holder.typeLayouts[i].setBackground(ShapeDrawables.createRoundRect(
                            (int) DensityUtil.dpToPx(context,8),
                            Color.parseColor("#52FFD51F"),true,10
                    ));
                    // getType() is used as an array index here, so it must be within 0 to 3.
                    holder.typeTexts[i].setTextColor(typeColors[category.getTypes().get(i).getType()]);
                    holder.typeIcons[i].setImageResource(selectedIcons[category.getTypes().get(i).getType()]);
                    holder.optionList.setVisibility(View.VISIBLE);
                    ServiceOptionAdapter adapter = new ServiceOptionAdapter(context,category.getTypes().get(i).getOptions());
                    holder.optionList.setAdapter(adapter);
                }else{
                    holder.typeLayouts[i].setBackground(ShapeDrawables.createRoundRect(
                            (int) DensityUtil.dpToPx(context,8),
                            Color.parseColor("#7AEDEDED"),true,10
                    ));
                    holder.typeTexts[i].setTextColor(context.getResources().getColor(R.color.tv_color_gray));
                    holder.typeIcons[i].setImageResource(normalIcons[category.getTypes().get(i).getType()]);
                    // Unselected types lose their status and every option status, so options
                    // chosen under a previously picked type are cleared when another type is
                    // picked.
                    category.getTypes().get(i).setStatus(-1);
                    for (int j = 0; j < category.getTypes().get(i).getOptions().size(); j++) {
                        category.getTypes().get(i).getOptions().get(j).setStatus(-1);
                    }
                }
            }
        }

        // 返回数据项的数量
        @Override
        public int getItemCount() {
            return categories.size();
        }

    }
