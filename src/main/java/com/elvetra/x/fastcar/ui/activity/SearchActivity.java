/*
 * Lets the user search for an address and return the chosen result to the calling screen. Tapping
 * the icon or pressing the keyboard's search key builds an input-tips query from the typed text,
 * limited to Global.citycode, and sends it asynchronously. The callback replaces the list's
 * contents with the returned tips. Tapping a row sets result code 2 with the tip's point and its
 * district-plus-name text, then finishes. initData attaches the adapter and the editor listener,
 * and initEvent attaches the icon's click handler.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @Bind(R.id.lv_search)
    ListView listview;
    @Bind(R.id.edit_search)
    EditText edit_search;
    @Bind(R.id.img_search)
    ImageView img_search;

    /**
     * The adapter is built as a field initializer with this as context, inflating address_layout
     * for each tip; convert wires the row click and its label.
     */
    private QuickAdapter<Tip> quickAdapter = new QuickAdapter<Tip>(this,R.layout.address_layout) {
        @Override
        protected void convert(BaseAdapterHelper helper, final Tip item) {
            helper.setOnClickListener(R.id.line_addr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatLonPoint point  =  item.getPoint();
                    String id =  item.getPoiID();
                    String code = item.getTypeCode();
                    // The caller receives "point" as a LatLonPoint and "selectaddr" as text, under
                    // result code 2, which the caller must match.
                    Intent intent = new Intent();
                    intent.putExtra("point",point);
                    // District and name are joined with no separator, so a district "Haidian" and
                    // a name "Station" give "HaidianStation".
                    intent.putExtra("selectaddr",item.getDistrict()+item.getName());
                    setResult(2,intent);
                    finish();
                }

            });
            // The row shows the same text that a tap returns as "selectaddr".
            helper.setText(R.id.addr,item.getDistrict()+item.getName());
        }
    };


    @Override
    protected void initData() {
        super.initData();
        // Both listeners are attached here and the icon's listener in initEvent; a query finds the
        // adapter ready either way.
        listview.setAdapter(quickAdapter);
        edit_search.setOnEditorActionListener(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Text is sent as typed, including empty text; the query's city comes from
               // Global.citycode.
               InputtipsQuery  inputquery = new InputtipsQuery( edit_search.getText().toString(), Global.citycode);
                inputquery.setCityLimit(true);//限制在当前城市
                Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int i) {
                        // Clearing before addAll makes each response replace the list instead of
                        // adding to it.
                        quickAdapter.clear();
                        quickAdapter.addAll(list);
                    }
                });
                inputTips.requestInputtipsAsyn();
            }
        });

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed by returning true; other actions return
        // false, so the platform's default handling runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager inputMethodManager=
                    (InputMethodManager)edit_search.getContext().getSystemService(
                            edit_search.getContext().INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the query is sent.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Like the button, the keyboard search uses Global.citycode and clears the old results.
            InputtipsQuery  inputquery = new InputtipsQuery( edit_search.getText().toString(), Global.citycode);
            inputquery.setCityLimit(true);//限制在当前城市
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int i) {
                    quickAdapter.clear();
                    quickAdapter.addAll(list);
                }
            });
            inputTips.requestInputtipsAsyn();
            // Returning true keeps the platform from handling the same search key press again.
            return true;
        }
        return false;
    }
}
