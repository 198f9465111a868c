/*
 * Shows a list of options for a product, either colors or sizes, built from comma-separated
 * strings passed in the launching intent. The "ColorOrSize" extra picks the mode: "color" splits
 * the "Color" extra and "size" splits the "Size" extra. Each list goes to its own adapter together
 * with this activity.
 */
package com.welteza.music.home_page.reward_system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.music.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Product_Color_Activity extends AppCompatActivity{
    public ListView lv_color_list;
    Adapter_Product_Color adapterColor;
    Adapter_Product_Size adapterSize;
    RelativeLayout rel_layout;
    String color,size;
    String check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_color_selection);
        lv_color_list=findViewById(R.id.color_list);
        rel_layout=findViewById(R.id.rel_layout);

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            Bundle bundleObject = intent.getExtras();
            // Without a "ColorOrSize" extra the list is left empty.
            if (bundleObject.getString("ColorOrSize") != null) {

                check =bundleObject.getString("ColorOrSize",null);
                color = bundleObject.getString("Color");
                size = bundleObject.getString("Size");

                if(check.equals("color")){
                    // For example "Red,Blue" gives two rows, "Red" and "Blue"; spaces next to
                    // commas are kept in the values.
                    ArrayList colorlist = new ArrayList<String>(Arrays.asList(color.split(",")));
                    adapterColor = new Adapter_Product_Color(this,colorlist,Product_Color_Activity.this);
                    lv_color_list.setAdapter(adapterColor);
                }

                if(check.equals("size")){
                    ArrayList sizelist = new ArrayList<String>(Arrays.asList(size.split(",")));
                    adapterSize = new Adapter_Product_Size(this,sizelist,Product_Color_Activity.this);
                    lv_color_list.setAdapter(adapterSize);
                }
            }
        }

        // Tapping the surrounding layout closes the picker without a selection.
        rel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
