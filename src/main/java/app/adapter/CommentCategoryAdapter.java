/*
 * Binds comment categories into RecyclerView rows that show a title, an icon and a colored type
 * caption. The category's numeric type is used directly as an index into both iconResIds and
 * colorValues. The same type is also used to find the caption in the category's own list of type
 * options.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.ServiceComment.CommentCategoryBean;

import java.util.List;

public class CommentCategoryAdapter extends RecyclerView.Adapter<CommentCategoryAdapter.CommentCategoryViewHolder> {
    public List<CommentCategoryBean> categories;

    /**
     * Indexed by type, so only types 0 to 3 are in range; types 0 and 1 share the same icon.
     */
    public int[] iconResIds = new int[]{
            R.mipmap.rating_type1_selected,
            R.mipmap.rating_type1_selected,
            R.mipmap.rating_type2_selected,
            R.mipmap.rating_type3_selected,
    };

    /**
     * Parallel to iconResIds: entry n is the caption's text color for type n.
     */
    public int[] colorValues = new int[]{
            0,
            0xFFF96401,
            0xFFF7AC00,
            0xFF419255
    };

    public CommentCategoryAdapter(Context context, List<CommentCategoryBean> categories) {
        this.categories = categories;
    }



    @Override
    public void onBindViewHolder(CommentCategoryViewHolder holder, int position) {
        CommentCategoryBean category = categories.get(position);
        holder.titleView.setText(category.getTitle());
        holder.typeView.setTextColor(colorValues[category.getType()]);
        String text = "";
        // Scans the options in order and takes the title of the first one whose type equals the
        // category's type; if none match, the caption stays empty. For example, type 2 with
        // options typed 1, 2 and 3 picks the second option's title.
        for (int i = 0; i < category.getTypes().size(); i++) {
            if (category.getType()==category.getTypes().get(i).getType()) {
                text = category.getTypes().get(i).getTitle();
                break;
            }
        }
        holder.typeView.setText(text);
        holder.iconView.setImageResource(iconResIds[category.getType()]);

    }

    @Override
    public CommentCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment_category, parent, false);
        return new CommentCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CommentCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView typeView;

        public CommentCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.category_title);
            iconView = (ImageView) itemView.findViewById(R.id.category_icon);
            typeView = (TextView) itemView.findViewById(R.id.category_type_text);
        }
    }
}
