/*
 * Shows a grouped list of country dial codes fetched from the server and returns the tapped one to
 * the caller. The list starts empty and fills on the main thread when the request succeeds. A tap
 * on a country row finishes the screen and passes that code back as its result.
 */
package com.almeza.piano.module.login;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.CountryCodeResp;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择国家区号: lists the server's country codes by letter. A tapped country is returned as
 * RESULT_OK with the extra "countryCode" ("+" and the code, e.g. "+86").
 */
public class CountryCodeActivity extends BaseVActivity {
    private CountryCodeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initViews() {
        // Leaving by back sets no result, so the caller gets the default RESULT_CANCELED.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The adapter hands this listener to each group's inner list; data is the tapped country.
        adapter = new CountryCodeAdapter(this, (holder, data, position) -> {
            Intent result = new Intent();
            result.putExtra("countryCode", "+" + data.getCode());
            setResult(RESULT_OK, result);
            finish();
        });
        RecyclerView list = findViewById(R.id.rv_country_code);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        RetrofitClient.getApiService()
                .getCountryCodeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<CountryCodeResp>>>() {
                    @Override
                    public void onResult(BaseResponse<List<CountryCodeResp>> response) {
                        // A null result leaves the list empty.
                        if (response.getResult() != null) {
                            adapter.setNewData(response.getResult());
                        }
                    }
                });
    }
}
