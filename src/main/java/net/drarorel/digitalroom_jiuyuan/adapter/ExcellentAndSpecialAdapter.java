/*
 * Backs a list of products, binding each Product's image, title, freight, origin, click count,
 * order range and price into one row. The image is loaded through the shared MyImageLoader
 * instance, from a fixed base address joined to the product's image path. The numeric fields are
 * formatted through string resources from the Activity. addData replaces or appends products and
 * notifies the list so it rebinds.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.Product;

public class ExcellentAndSpecialAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because getView uses it for getString to format the resource strings.
     */
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * Products in display order; getView reads it directly by position.
     */
    private List<Product> mList;

    public ExcellentAndSpecialAdapter(Activity context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList=new ArrayList<>();

    }

    /**
     * isClean true drops the current products first; false appends the new ones after them.
     */
    public void addData(List<Product> list, boolean isClean){
        if (isClean) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up once per inflated row and stored in the tag, so recycled
            // rows skip the seven findViewById calls.
            ViewHold viewHold = null;

            if (convertView == null) {
                viewHold= new ViewHold();
                convertView = mInflater.inflate(R.layout.item_excellent_and_special, parent, false);
                viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHold.tv_order_quantity = (TextView) convertView.findViewById(R.id.tv_order_quantity);
                viewHold.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
                viewHold.tv_click_count = (TextView) convertView.findViewById(R.id.tv_click_count);
                viewHold.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
                viewHold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHold.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(viewHold);
            } else
                viewHold = (ViewHold) convertView.getTag();

            // Every field is rebound on each call, so nothing from a previous product stays on a
            // recycled row.
            Product product = mList.get(position);

            // The full address is the base address followed directly by getProductImagePath(),
            // with no separator added between them.
            MyImageLoader.getInstance().displayImage("https://expert.example/expertApi/" + product.getProductImagePath(), viewHold.iv_photo);
            viewHold.tv_name.setText(product.getProductTitle());
            viewHold.tv_freight.setText(product.getProductYunFei());
            // Context.getString(id, args) formats like String.format, here filling the click_count
            // string with the browse count.
            viewHold.tv_click_count.setText(mContext.getString(R.string.click_count,product.getProductBrowseCount()));
            viewHold.tv_place.setText(product.getProductFrom());
            // The order-quantity string gets the minimum and then the maximum deal amount, and the
            // price string gets the web price and then the unit, in that argument order.
            viewHold.tv_order_quantity.setText(mContext.getString(R.string.product_order_quantity,product.getProductDealMin(),product.getProductDealMax()));
            viewHold.tv_price.setText(mContext.getString(R.string.product_price,product.getProductWebJiaGe(),product.getProductDanWei()));

            return convertView;
        }


    class ViewHold {
            TextView tv_name;
            TextView tv_order_quantity;
            TextView tv_freight;
            TextView tv_click_count;
            TextView tv_place;
            TextView tv_price;
            ImageView iv_photo;
        }




}
