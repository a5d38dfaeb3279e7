/*
 * Shows each line of the shared checkout cart as a row and lets the user change its quantity in
 * place. Rows are read straight from the list returned by CheckoutData.getInstance().getGoods(),
 * so counts, items and edits all go through that singleton rather than through a copy held here.
 * The minus and plus buttons change the quantity or remove the row in that list and write it back
 * with setGoods. They then post a message with what 2 and arg2 10 to the handler passed in, which
 * is how the owning screen learns to refresh, and arg1 is 1 only when a row was removed.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckoutData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.core2.RoundedCornersTransform;

import java.util.List;

public class CartGoodsAdapter extends BaseAdapter {

    public Context context;

    public Handler handler;

    public CartGoodsAdapter(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return CheckoutData.getInstance().getGoods().size();
    }

    @Override
    public Object getItem(int position) {
        return CheckoutData.getInstance().getGoods().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;

        if (convertView == null) {
            holder = new CartViewHolder();

            // 加载单个商品项的布局
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_cart_goods, parent, false);

            // 绑定子View
            holder.image = convertView.findViewById(R.id.image);
            holder.name = convertView.findViewById(R.id.name);
            holder.spec = convertView.findViewById(R.id.spec);
            holder.price = convertView.findViewById(R.id.price);
            holder.originalPrice = convertView.findViewById(R.id.original_price);
            holder.count = convertView.findViewById(R.id.count);
            holder.minusButton = convertView.findViewById(R.id.minus);
            holder.plusButton = convertView.findViewById(R.id.plus);

            // The holder is kept as the view's tag so a recycled row reuses its looked-up child
            // views instead of searching for them again.
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }

        // 获取当前项的商品数据
        CheckoutData.GoodsBean good = CheckoutData.getInstance().getGoods().get(position);

        // 图片加载配置
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher_background)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 加载图片
        if (!good.getImg().equals(holder.image.getTag())){
            // The image view's tag holds the URL last loaded into it. Because the options skip the
            // memory cache, the load is started only when this row's URL differs from that tag, so
            // rebinding the same row does not reload its image.
            RequestBuilder<Drawable> builder = Glide.with(context).load(good.getImg());
            builder.apply(options);
            builder.into(holder.image);
            holder.image.setTag(good.getImg());
        }

        holder.name.setText(good.getName());
        // Prices and count are shown by string concatenation of the raw values, with no number
        // formatting.
        holder.price.setText(good.getPrice()+"");
        holder.originalPrice.setText(good.getOriginal_price()+"");
        holder.count.setText(good.getNumber()+"");

        StringBuffer specs = new StringBuffer();
        // Single goods (goods_id non-zero) show their specification string. Combos (combo_id
        // non-zero) join each component as name×number followed by "，", and deleteCharAt then
        // drops the separator after the last one, so components A×1 and B×2 give "A×1，B×2". If
        // neither id is set, or the combo list is empty, the spec view is left unchanged.
        if (good.getGoods_id() != 0){
            holder.spec.setText(good.getSpecification_str());
        }else if (good.getCombo_id() != 0){
            if (good.getCombo_goods().size()>0){
                for (int i = 0; i < good.getCombo_goods().size(); i++) {
                    specs.append(good.getCombo_goods().get(i).getGoods_name());
                    specs.append("×");
                    specs.append(good.getCombo_goods().get(i).getNumber());
                    specs.append("，");
                }
                specs.deleteCharAt(specs.length()-1);
                holder.spec.setText(specs.toString());
            }
        }

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Message msg = handler.obtainMessage();

                List<CheckoutData.GoodsBean> data = CheckoutData.getInstance().getGoods();

                // Decrementing a quantity of 1 gives 0, which removes the row from the shared list
                // and sets arg1 to 1 so the receiver knows the number of rows changed. Otherwise
                // the smaller quantity is stored and arg1 is 0.
                int count = data.get(position).getNumber()-1;

                if (count <=0 ){
                    msg.arg1 = 1;
                    data.remove(position);
                }else {
                    msg.arg1 = 0;
                    data.get(position).setNumber(count);
                }

                // setGoods receives the same list object that was read from the singleton.
                CheckoutData.getInstance().setGoods(data);
                msg.what = 2; //更新购物袋
                msg.arg2 = 10;
                handler.sendMessage(msg);
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<CheckoutData.GoodsBean> data = CheckoutData.getInstance().getGoods();

                // Plus applies three checks in order and returns on the first failure with a
                // toast, leaving the quantity unchanged: stock for single goods, then the
                // per-order maximum, then stock for every combo component.
                int count = data.get(position).getNumber()+1;
                //判断库存
                if (!(data.get(position).getGoods_id()==0)){
                    // Only single goods (goods_id non-zero) are checked against getInventory here;
                    // combos are checked per component below.
                    if (data.get(position).getInventory()<count){
                        ToastUtil.showMsg2(MyApplication.getAppInstance(),"库存不足");
                        return;
                    }
                }

                //判断最大购买数量
                if (count <= data.get(position).getBuy_max_number() || data.get(position).getBuy_max_number() == 0){

                }else{
                    // A maximum of 0 means no limit. Otherwise the new count must not exceed
                    // getBuy_max_number, so a maximum of 3 allows going from 2 to 3 but not from 3
                    // to 4.
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"超过最大够买数");
                    return ;
                }

                if(data.get(position).getCombo_id()!=0){
                    for (int i = 0; i < data.get(position).getCombo_goods().size() ; i++) {
                        // Each component needs its per-combo number times the new combo count in
                        // stock; for example, 2 per combo at a count of 3 needs at least 6 of that
                        // component.
                        if(data.get(position).getCombo_goods().get(i).getNumber()*count<=data.get(position).getCombo_goods().get(i).getGoods_inventory()){

                        }else{
                            ToastUtil.showMsg2(MyApplication.getAppInstance(),"库存不足");
                            return;
                        }
                    }
                }

                // This is reached only after every check passes. Plus never removes a row, so arg1
                // is always 0 here.
                data.get(position).setNumber(count);
                CheckoutData.getInstance().setGoods(data);

                Message msg = handler.obtainMessage();
                msg.what = 2; //更新商品数量
                msg.arg1 = 0;
                msg.arg2 = 10;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Caches one inflated row's child views; one instance is created per inflated row and stored
     * as that row's tag.
     */
    public class CartViewHolder {
        public ImageView image;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView originalPrice;
        public TextView count;
        public ImageView minusButton;
        public ImageView plusButton;
    }
}
