/*
 * Shows redeemable products as RecyclerView rows built from Response_product_detail.DataBean
 * items, and darkens rows whose credit exceeds the user's points. The constructor fixes the user's
 * points, the s3url prefix added to every image path, and the Flurry event parameters built from
 * the stored user id and the shared device id. A row click logs the selection to Flurry and
 * Facebook app events, copies the product's fields into adapter fields, and opens
 * Product_Details_Activity only when the product has an image. The RecyclerView passed in maps a
 * clicked view back to its position.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class Adapter_Product_Detail extends RecyclerView.Adapter<Adapter_Product_Detail.ViewHolder> {

    private Context mContext;
    private globalsMusic gInstance;
    ArrayList<String> product_image_list=new ArrayList<>();
    List<Response_product_detail.DataBean> mItems;

    Typeface typeface;
    private RecyclerView rV;
    float user_credit,prdt_credit,user_cdrt;
    String s3url;
    String color,size,description,product_credit,product_name,product_price;
    int product_id,product_quantity;

    Map<String,String> flurry_userid_deviceid = new HashMap<>();

    public Adapter_Product_Detail(Context context, List<Response_product_detail.DataBean> items, RecyclerView rv,float user_credit_point,String s3_url) {
        mContext = context;
        mItems = items;
        rV=rv;
        s3url=s3_url;
        user_credit=user_credit_point;

        gInstance = globalsMusic.getInstance(context);
        typeface=Typeface.createFromAsset(mContext.getAssets(),"proximanovasoft_regular.otf");

        // The user id comes from the "USER_DETAILS" preferences and is null when "USERID" was
        // never stored. That null goes into the Flurry map as is.
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("USER_DETAILS",Context.MODE_PRIVATE);
        String userId=sharedPreferences.getString("USERID",null);

        flurry_userid_deviceid.put("kUserId",userId);
        flurry_userid_deviceid.put("deviceId",gInstance.device_id);

    }

    @Override
    public Adapter_Product_Detail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Adapter_Product_Detail.ViewHolder(inflater.inflate(R.layout.product_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Adapter_Product_Detail.ViewHolder holder, int position) {
        user_cdrt=user_credit;
        // The credit arrives as a string, and a non-numeric value makes parseFloat throw. Example:
        // with 50 user points, a credit of "80" gives 50 < 80 and a black row, while "50" gives
        // the #1B1922 row.
        prdt_credit = Float.parseFloat(mItems.get(position).getCredit());

        if (user_cdrt < prdt_credit)
        {
            holder.linear_layout.setBackgroundColor(Color.BLACK);
        }else{
            holder.linear_layout.setBackgroundColor(Color.parseColor("#1B1922"));
        }
        holder.tv_title.setText(mItems.get(position).getName());
        holder.tv_points.setText(mItems.get(position).getCredit()+" points");

        // Only the first image is shown, as s3url plus its path. A product with no images shows
        // no image.
        String  url=mItems.get(position).getImages().size() > 0 ? s3url+mItems.get(position).getImages().get(0).getImage() : null;
        Picasso.with(mContext).load(url).into(holder.iv_product_image);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout linear_layout;
        ImageView iv_product_image;
        TextView tv_title,tv_points;

        ViewHolder(View itemView) {
            super(itemView);
            // This colour is set once per holder. Each bind then sets the inner layout's colour
            // from the credit check.
            itemView.setBackgroundColor(Color.parseColor("#FFB6B546"));
            itemView.setOnClickListener(this);
            tv_title=(TextView)itemView.findViewById(R.id.id_title);
            tv_points=(TextView)itemView.findViewById(R.id.id_points);
            iv_product_image=(ImageView)itemView.findViewById(R.id.id_product_image);
            linear_layout=(LinearLayout) itemView.findViewById(R.id.id_linear_layout);

            tv_title.setTypeface(typeface);
            tv_points.setTypeface(typeface);
        }

        @Override
        public void onClick(View view) {
            // Maps the clicked row view back to its index in mItems through the RecyclerView given
            // to the constructor.
            int itemPosition = rV.getChildLayoutPosition(view);
            FlurryAgent.logEvent("Product_Selected",flurry_userid_deviceid);
            AppEventsLogger.newLogger(mContext).logEvent("Product_Selected",gInstance.parameters);
            // The list is a field reused across clicks, so it must be cleared first or an earlier
            // product's images would be sent too. Entries are s3url plus each image path, in the
            // product's order.
            product_image_list.clear();
            for (int j=0;j<mItems.get(itemPosition).getImages().size();j++)
            {
                product_image_list.add(j,s3url+mItems.get(itemPosition).getImages().get(j).getImage());
            }

            // When the color is null, the field is set to null.
            if (mItems.get(itemPosition).getColor() != null)
            {
                color=mItems.get(itemPosition).getColor().toString();
            }
            else
            {
                color=null;
            }

            size=mItems.get(itemPosition).getSize();
            description=mItems.get(itemPosition).getDescription();
            product_credit=mItems.get(itemPosition).getCredit();
            product_name=mItems.get(itemPosition).getName();
            product_price=mItems.get(itemPosition).getPrice();
            product_quantity=mItems.get(itemPosition).getQuantity();
            product_id=mItems.get(itemPosition).getId();

            Intent intent=new Intent(mContext, Product_Details_Activity.class);
            intent.putStringArrayListExtra("product_image_list", product_image_list);
            intent.putExtra("color",color);
            intent.putExtra("size",size);
            intent.putExtra("description",description);
            intent.putExtra("product_credit",product_credit);
            intent.putExtra("product_name",product_name);
            intent.putExtra("product_price",product_price);
            // Quantity and id go as int extras and user_credit as a float extra, so the receiver
            // must read them with the matching typed getters.
            intent.putExtra("product_quantity",product_quantity);
            intent.putExtra("user_credit",user_credit);
            intent.putExtra("product_id",product_id);

            // A product without images still logs both events but opens nothing.
            if (product_image_list != null && product_image_list.size() > 0)
            {
                mContext.startActivity(intent);
            }
        }
    }
}
