/*
 * Lets the user pick packing options in a RecyclerView, each row showing an image, a name and a
 * price, and highlighted when selected. Selection lives in each PackingBean's select_state: the
 * constructor seeds it from is_selected, the row click handler changes it and onBindViewHolder
 * reads it back. After every click the OnItemClickSpecListener is told and the whole list is
 * rebound, so the highlight follows the beans. How a click changes the selection depends on
 * exclusive and on the packing's type, and type 2 packings are the fallback when nothing else is
 * chosen.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OnItemClickSpecListener;
import com.selrador.zaome.model.CheckOutPageData;

import java.util.List;

public class PackingAdapter extends RecyclerView.Adapter<PackingAdapter.PackingViewHolder> {
    public Context context;
    public List<CheckOutPageData.PackingBean> packings;
    public OnItemClickSpecListener specListener;
    /**
     * When true, type 2 packings exclude all others and other types toggle freely; when false,
     * every click selects exactly the clicked packing.
     */
    public boolean exclusive = true;

    public PackingAdapter(Context context, List<CheckOutPageData.PackingBean> packings, OnItemClickSpecListener specListener){
        this.context = context;
        this.specListener = specListener;
        this.packings = packings;

        // Copies is_selected == 1 into select_state; beans with any other value keep whatever
        // select_state they already had.
        for (int i=0;i<packings.size();i++){
            if(packings.get(i).getIs_selected() == 1){
                packings.get(i).setSelect_state(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PackingViewHolder holder, final int position) {
        final CheckOutPageData.PackingBean packing = packings.get(position);
        holder.name.setText(packing.getName());
        holder.price.setText(packing.getPrice() + "");

        RequestBuilder<Drawable> request = Glide.with(context)
                .load(packing.getImage());
        request.apply(MyApplication.imageOptions);
        request.into(holder.image);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exclusive){
                    // A type 2 packing clears every selection and selects only itself, so it
                    // cannot be combined with others; clicking it again keeps it selected.
                    if(packing.getType() == 2){
                        for (int i=0;i<packings.size();i++){
                            packings.get(i).setSelect_state(false);
                        }
                        packings.get(position).setSelect_state(true);
                    }else{
                        // Any other type first clears every type 2 selection and then toggles
                        // itself, which allows several non-type-2 packings at once.
                        for (int i=0;i<packings.size();i++){
                            if(packings.get(i).getType() == 2){
                                packings.get(i).setSelect_state(false);
                            }
                        }

                        if(packing.isSelect_state()){
                            packings.get(position).setSelect_state(false);
                        }else{
                            packings.get(position).setSelect_state(true);
                        }

                        int number = 0;

                        // Scans for the first selected packing, and number ends equal to the list
                        // size when none is selected. Example: A is type 2, B and C are other
                        // types, and B alone is selected; clicking B deselects it, the scan finds
                        // nothing, and A is selected again.
                        for (;number<packings.size();number++){
                            if(packings.get(number).isSelect_state()){
                                break;
                            }
                        }

                        // nothing selected any more: fall back to the type 2 packings
                        if(number >= packings.size()){
                            for (int i=0;i<packings.size();i++){
                                if(packings.get(i).getType() == 2){
                                    packings.get(i).setSelect_state(true);
                                }
                            }
                        }
                    }
                }else{
                    // Non-exclusive mode is a plain single choice across all packings.
                    for (int i=0;i<packings.size();i++){
                        packings.get(i).setSelect_state(false);
                    }
                    packings.get(position).setSelect_state(true);
                }

                // The listener fires before the rebind on every click, even when the click left
                // the selection unchanged.
                specListener.onItemClick();
                notifyDataSetChanged();
            }
        });

        // Both branches set the background and the icon because recycled holders keep whatever
        // state their last item had.
        if(packing.isSelect_state()){
            holder.container.setBackgroundResource(R.drawable.packing_item_selected_bg);
            holder.checkedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.container.setBackgroundResource(R.drawable.packing_item_normal_bg);
            holder.checkedIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public PackingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_packing,parent,false);
        PackingViewHolder holder = new PackingViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return packings.size();
    }

    public static class PackingViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView price;
        public RelativeLayout container;
        public ImageView checkedIcon;

        public PackingViewHolder(View view){
            super(view);

            name = view.findViewById(R.id.packing_item_name);
            container = view.findViewById(R.id.packing_item_container);
            checkedIcon = view.findViewById(R.id.packing_item_checked);
            image = view.findViewById(R.id.packing_item_image);
            price = view.findViewById(R.id.packing_item_price);
        }
    }
}
