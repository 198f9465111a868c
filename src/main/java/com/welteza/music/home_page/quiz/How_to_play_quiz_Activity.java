/*
 * Loads the how-to-play steps from the server and shows them in a vertical list. onCreate sets up
 * the RecyclerView and reads the user id, then How_to_play_Json sends an asynchronous Retrofit
 * request while a non-cancelable progress dialog is shown. The parsed response is kept in
 * response_obj, and the adapter reads it directly for every row, so the adapter is attached only
 * after a response with errcode 100 has been stored.
 */
package com.welteza.music.home_page.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteza.music.R;
import com.welteza.music.home_page.singletonclass.globalsMusic;
import com.welteza.music.urls.RetrofitClientString;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class How_to_play_quiz_Activity extends AppCompatActivity {
    globalsMusic gInstance;
    Typeface typeface;
    /**
     * Shared with the adapter. It must be non-null before the adapter is set, since getItemCount
     * and onBindViewHolder use it without checks.
     */
    Response_how_to_play response_obj;
    ProgressDialog progressDialog;
    LinearLayoutManager mLayoutManager;
    RecyclerView rv_how_to_play;
    String user_id;
    SharedPreferences userid_shared;
    Adapter_how_to_play adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_play_quiz);

        gInstance = globalsMusic.getInstance(this);

        typeface = Typeface.createFromAsset(this.getAssets(), "proximanovasoft_regular.otf");



        rv_how_to_play = (RecyclerView) findViewById(R.id.id_how_to_play);


        progressDialog = new ProgressDialog(How_to_play_quiz_Activity.this);
        mLayoutManager = new LinearLayoutManager(How_to_play_quiz_Activity.this);
        rv_how_to_play.setLayoutManager(mLayoutManager);

        userid_shared = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        user_id = userid_shared.getString("USERID", null);
        How_to_play_Json();
    }
    public void click_back(View view) {
        finish();
    }

    private void How_to_play_Json() {



        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progressdialog);


        }



        // If USER_DETAILS has no USERID, user_id is null and the query carries "userid=null".
        String url = (  "web_howtoplay.php?appversion=" + gInstance.appversion + "&deviceId=" + gInstance.device_id + "&interface=Android&mode=browse&userid=" + user_id + "&securitycode=" + gInstance.securitycode);


        Call<String> call = RetrofitClientString.getInstance().getApi().getAll_token(url);
        // On Android, Retrofit runs enqueue off the main thread and delivers onResponse and
        // onFailure on the main thread, which is why views are changed directly inside them.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A non-2xx response only closes the dialog and leaves the list empty.
                if (response.isSuccessful()) {


                    try {
                        String q_s = response.body();
                        Gson gson = new Gson();
                        response_obj = gson.fromJson(q_s, Response_how_to_play.class);

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Any other errcode, or a body Gson cannot parse, leaves the RecyclerView
                        // without an adapter, so nothing is shown. Parse errors are caught below.
                        if (response_obj != null && response_obj.getErrcode() == 100) {


                            adapter = new Adapter_how_to_play();
                            rv_how_to_play.setAdapter(adapter);


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // the dialog is not cancelable, so it must be closed here
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    class Adapter_how_to_play extends RecyclerView.Adapter<Adapter_how_to_play.ViewHolder> {
        @NonNull
        @Override
        public Adapter_how_to_play.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
            Adapter_how_to_play.ViewHolder viewHolder_topic = new Adapter_how_to_play.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.how_to_play_list, viewGroup, false));


            return viewHolder_topic;
        }


        @Override
        public void onBindViewHolder(@NonNull Adapter_how_to_play.ViewHolder viewHolder, int i) {
            viewHolder.tv_title.setText(response_obj.getList().get(i).getTitle());
            viewHolder.tv_sub_title.setText(response_obj.getList().get(i).getSubtitle());

            // Resets the image to the placeholder first because rows are recycled. Without it, a
            // reused row would show the previous row's image until Picasso finishes loading the
            // new one.
            viewHolder.iv_img.setImageResource(R.drawable.placeholder);
            String img = response_obj.getList().get(i).getImage();
            if (img != null && !img.equals("")) {


                Picasso.with(How_to_play_quiz_Activity.this).load(img).into(viewHolder.iv_img);
            } else {

                viewHolder.iv_img.setImageResource(R.drawable.placeholder);
            }

        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            if (response_obj.getList() != null) {
                return response_obj.getList().size();
            } else {
                return 0;
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_title,tv_sub_title;
            ImageView iv_img;

            ViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);
                tv_title = (TextView) view.findViewById(R.id.id_title);
                tv_sub_title = (TextView) view.findViewById(R.id.id_subtitle);
                iv_img = (ImageView) view.findViewById(R.id.id_img);

                // onCreate sets typeface before the request is sent, so it is ready when the
                // holders are created.
                tv_title.setTypeface(typeface);
                tv_sub_title.setTypeface(typeface);
            }


            @Override
            public void onClick(View v) {


            }
        }
    }
}
