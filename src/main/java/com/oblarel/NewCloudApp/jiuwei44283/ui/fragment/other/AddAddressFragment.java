/*
 * Lets the user add a new address or edit or delete an existing one, choosing between them by the
 * "type" argument: "1" adds, and any other value edits the serialized Address passed with it. A
 * raw XML resource is parsed into a province, city and district tree that feeds three linked
 * spinners. Picking a province rebuilds the city list, and picking a city rebuilds the district
 * list. Save reads the text fields, the chosen names and their positions, and posts them to the
 * add or modify endpoint. Delete posts the address id, and a reply with code "200" finishes the
 * activity with result -1.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lib.android.volley.Request;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.model.Category;
import com.oblarel.NewCloudApp.jiuwei44283.model.CategoryGroup;
import com.oblarel.NewCloudApp.jiuwei44283.model.District;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 添加或修改地址
 */

public class AddAddressFragment extends BaseTitleFragment{

Spinner provinceSpinner, citySpinner, regionSpinner;
List<CategoryGroup> provinces;
ArrayAdapter<CategoryGroup> provinceAdapter;
ArrayAdapter<Category> cityAdapter;
ArrayAdapter<District> regionAdapter;
/**
 * These are the last province and city the listeners acted on. Each listener compares the new pick
 * with them by reference and skips rebuilding the child list when it is the same node.
 */
CategoryGroup selectedProvince;
Category selectedCity;
EditText phoneEdit,nameEdit,addressEdit;
/**
 * Values copied from the form at save time and passed straight to addAddress or modifyAddress.
 */
String phone, name, address, province,city, region, type;
/**
 * Spinner positions. These are sent and stored as provice_id, city_id and area_id, and
 * onCreateView later uses them as list indexes to restore an edited address.
 */
int provinceIndex,cityIndex,regionIndex;
/**
 * Sent as the "type" parameter of add and modify. It is "1" when the default switch is on and "0"
 * otherwise, kept in step by checkedListener.
 */
String isDefault = "0";
Address currentAddress;
private TextView saveView,titleView;
private ImageView backIcon;
private Switch defaultSwitch;
private RelativeLayout deleteLayout;
/**
 * Inflated once and kept, so returning to this fragment reuses the same form and its entered text
 * instead of building it again.
 */
private View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, which calls type.equals and so needs a
        // "type" argument to have been given.
        Bundle bundle = getArguments();
        if (bundle!=null){
            type = bundle.getString("type");
            // Only type "2" loads the Address, yet the edit branch of onCreateView reads
            // currentAddress for every type other than "1".
            if(type.equals("2")) currentAddress = (Address)bundle.getSerializable("address");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.add_address_fragment, container, false);
            init();
            // Type "1" shows an empty form with the delete row hidden; any other type fills the
            // form from currentAddress.
            if(type.equals("1")) {
                titleView.setText(R.string.personal_address_add);
                deleteLayout.setVisibility(View.GONE);
            }
            else {
                titleView.setText(R.string.personal_address_modify);
                deleteLayout.setVisibility(View.VISIBLE);
                phoneEdit.setText(currentAddress.phone);
                nameEdit.setText(currentAddress.name);
                addressEdit.setText(currentAddress.address);
                // The saved ids are spinner positions. The lists are filled for the saved province
                // and city here, so the listeners below find nothing changed and keep them.
                selectedProvince = provinces.get(Integer.valueOf(currentAddress.provice_id));
                selectedCity = selectedProvince.getChildren().get(Integer.valueOf(currentAddress.city_id));
                // Example: a saved provice_id of "3" and city_id of "1" select provinces.get(3)
                // and its second city. The ids therefore only map back while the XML keeps the
                // same order.
                provinceSpinner.setSelection(Integer.valueOf(currentAddress.provice_id));
                cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, selectedProvince.getChildren());
                citySpinner.setAdapter(cityAdapter);
                citySpinner.setSelection(Integer.valueOf(currentAddress.city_id));
                regionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, selectedCity.getChildren());
                regionSpinner.setAdapter(regionAdapter);
                regionSpinner.setSelection(Integer.valueOf(currentAddress.area_id));
                // Turning the switch on here goes through checkedListener, which init already
                // attached, so isDefault becomes "1" for a default address.
                if(currentAddress.type.equals("1")) defaultSwitch.setChecked(true);
                else defaultSwitch.setChecked(false);
            }
        }
        // A kept view may still be attached to the container of an earlier call, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    /**
     * Finds the views, attaches the click and switch listeners, parses the city data and builds
     * the three spinners from the first province and its first city. The selection listeners are
     * attached only after those initial adapters exist.
     */
    public void init(){
        provinceSpinner = (Spinner) view.findViewById(R.id.sp_address_province);
        citySpinner = (Spinner) view.findViewById(R.id.sp_address_city);
        regionSpinner = (Spinner) view.findViewById(R.id.sp_address_region);
        backIcon = (ImageView) view.findViewById(R.id.iv_address_return);
        phoneEdit = (EditText) view.findViewById(R.id.et_address_phone);
        nameEdit = (EditText) view.findViewById(R.id.et_address_name);
        addressEdit = (EditText) view.findViewById(R.id.et_address_region);
        defaultSwitch = (Switch) view.findViewById(R.id.st_address_default);
        saveView = (TextView) view.findViewById(R.id.tv_address_save);
        titleView = (TextView) view.findViewById(R.id.tv_general_name);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_address_delete);
        deleteLayout.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        defaultSwitch.setOnCheckedChangeListener(checkedListener);

        // Must run before the adapters, which index provinces directly and need at least one
        // province whose first city has a region list. A failed parse is only printed and leaves
        // provinces null.
        loadCityData();
        // ArrayAdapter shows each item's toString(), which is also the text save reads back
        // through getSelectedItem().
        provinceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setSelection(0,true);

        cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(0).getChildren());
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(0,true);

        regionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(0).getChildren().get(0).getChildren());
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setSelection(0,true);

        // In add mode selectedProvince starts null, so the first call sets it and rebuilds the
        // city list even when the pick matches what init built.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedProvince is set here and for an edited address. The city listener below
                // indexes into it, so it depends on this listener having run first.
                if (provinces.get(position) == selectedProvince) return;
                selectedProvince = provinces.get(position);
                // Replacing the adapter replaces the city choices; the district list is rebuilt
                // from the city listener, not here.
                cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, provinces.get(position).getChildren());
                citySpinner.setAdapter(cityAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Because this compares by reference against the city last acted on, re-picking
                // the same city keeps the current district list and its selection.
                if (selectedProvince.getChildren().get(position) == selectedCity) return;
                selectedCity = selectedProvince.getChildren().get(position);
                regionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, selectedProvince.getChildren().get(position).getChildren());
                regionSpinner.setAdapter(regionAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fills provinces from the XML. On a parse or read error the exception is printed and
     * provinces keeps its previous value.
     */
    public void loadCityData(){

        try {
            provinces = parseCityXml();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks the pull parser's events over p elements, each holding a pn name and c elements, where
     * each c holds a cn name and d elements. A fresh child list starts when a parent opens and is
     * attached at the parent's end tag, so order in the file becomes order in the spinners.
     * Example: one p with two c, each holding three d, gives one CategoryGroup with two Category
     * children of three District children each.
     */
    public List<CategoryGroup> parseCityXml() throws XmlPullParserException, IOException {

        List<CategoryGroup> cityList = null;
        List<Category> proList = null;
        List<District> areaList = null;
        CategoryGroup province = null;
        Category city = null;
        InputStream inputStream = getResources().openRawResource(R.raw.citys_weather);
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream,"utf-8");
        int eventType = parser.getEventType();
        while(eventType!=XmlPullParser.END_DOCUMENT){
            // getName() is null for text and document events; putting the literal first in each
            // equals call keeps that harmless.
            String tagName = parser.getName();
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    // The parser reports START_DOCUMENT first, so the result list exists before
                    // any province is added.
                    cityList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if("p".equals(tagName)) {
                        province = new CategoryGroup();
                        proList = new ArrayList<>();
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);

                            // Only p_id is kept from the attributes. This id stays on the model;
                            // save sends the spinner position instead.
                            if("p_id".equals(name)) province.setId(value);
                        }
                    }
                    // pn, c and cn rely on the enclosing p or c having opened first, since they
                    // write into the current province or city objects.
                    if("pn".equals(tagName)) province.setName(parser.nextText());
                    if("c".equals(tagName)) {
                        city = new Category();
                        areaList = new ArrayList<>();
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);

                            if("c_id".equals(name)) city.setId(value);
                        }
                    }
                    if("cn".equals(tagName)) city.setName(parser.nextText());
                    if("d".equals(tagName)) {
                        District area = new District();
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);

                            if("d_id".equals(name)) area.setId(value);
                        }
                        // nextText() reads the element's text and leaves the parser on its end
                        // tag, so the loop never handles END_TAG for d, pn or cn and does not need
                        // to.
                        area.setName(parser.nextText());
                        areaList.add(area);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A city joins its province's list only when its end tag arrives, after all
                    // its districts are in areaList.
                    if("c".equals(parser.getName())) {
                        city.setChildren(areaList);
                        proList.add(city);
                    }
                    if("p".equals(parser.getName())) {
                        province.setChildren(proList);
                        cityList.add(province);
                    }
                    break;
            }
            eventType = parser.next();
        }

        return cityList;
    }

public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Save takes a snapshot of the form, then picks add or modify by type. Modify also
            // gets the id of the address being edited.
            case R.id.tv_address_save:
                phone = phoneEdit.getText().toString().trim();
                name = nameEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                // The names are the text of the spinner items, and the positions read below are
                // what get stored as ids.
                province = provinceSpinner.getSelectedItem().toString().trim();
                city = citySpinner.getSelectedItem().toString().trim();
                region = regionSpinner.getSelectedItem().toString().trim();
                provinceIndex = provinceSpinner.getSelectedItemPosition();
                cityIndex = citySpinner.getSelectedItemPosition();
                regionIndex = regionSpinner.getSelectedItemPosition();
                if(type.equals("1")) {
                    // Each of the three selected names must differ from the literal 请选择. Otherwise
                    // nothing is sent and a message is shown.
                    if(!province.equals("请选择")&&!city.equals("请选择")&&!region.equals("请选择")) addAddress(phone,name,address,province,provinceIndex,city,cityIndex,region,regionIndex,isDefault);
                    else showMsg("请选择地址");
                }
                else {
                    if(!province.equals("请选择")&&!city.equals("请选择")&&!region.equals("请选择")) modifyAddress(phone,name,address,province,provinceIndex,city,cityIndex,region,regionIndex,isDefault,currentAddress.address_id);
                    else showMsg("请选择地址");
                }
                break;
            case R.id.iv_address_return:
                getActivity().onBackPressed();
                break;
            case R.id.rl_address_delete:
                // Only reachable in edit mode, where the delete row is visible. The id is logged
                // and then posted for deletion.
                AppLog.logError("address_id"+currentAddress.address_id);
                deleteAddress(currentAddress.address_id);
                break;
        }
    }
};
public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b) isDefault = "1";
        else isDefault = "0";
    }
};
/**
 * Posts the form fields with sessionId and userId. The int positions become strings through
 * concatenation, so position 4 becomes "4". The last parameter, named type, carries isDefault, not
 * the fragment's add or edit type.
 */
public void addAddress(String phone, String name,String address,String province,int provinceIndex,String city,int cityIndex,String area,int areaIndex, String type){

    Map<String ,String> params = new HashMap<>();
    params.put("session_id",sessionId);
    params.put("uid",userId);
    params.put("name",name);
    params.put("phone",phone);
    params.put("provice",province);
    params.put("provice_id",""+provinceIndex);
    params.put("city",city);
    params.put("city_id",""+cityIndex);
    params.put("area",area);
    params.put("area_id",""+areaIndex);
    params.put("address",address);
    params.put("type",type);
    // The reply goes to addListener and failures go to errorListener.
    StringParamsRequest addRequest = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/user/addressAdd",addListener,errorListener,params);
    addRequest.setRetryPolicy(getRetryPolicy());
    VolleyManager.getInstance().addToRequestQueue(addRequest,this);

}
    /**
     * Sends only the session and the address id, and the reply goes to deleteListener.
     */
    public void deleteAddress(String id){

        Map<String ,String> params = new HashMap<>();
        params.put("session_id",sessionId);
        params.put("address_id",id);
        StringParamsRequest deleteRequest = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/user/addressDelete",deleteListener,errorListener,params);
        deleteRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(deleteRequest,this);

    }

    /**
     * Takes the same parameters as addAddress plus address_id, and uses the same addListener, so a
     * successful edit ends the screen the same way as an add.
     */
    public void modifyAddress(String phone, String name,String address,String province,int provinceIndex,String city,int cityIndex,String area,int areaIndex, String type,String address_id){
        Map<String ,String> params = new HashMap<>();
        params.put("session_id",sessionId);
        params.put("uid",userId);
        params.put("name",name);
        params.put("phone",phone);
        params.put("provice",province);
        params.put("provice_id",""+provinceIndex);
        params.put("city",city);
        params.put("city_id",""+cityIndex);
        params.put("area",area);
        params.put("area_id",""+areaIndex);
        params.put("address",address);
        params.put("type",type);
        params.put("address_id",address_id);
        StringParamsRequest modifyRequest = new StringParamsRequest(Request.Method.POST, "https://shop.example/index.php/api/user/addressModify",addListener,errorListener,params);
        modifyRequest.setRetryPolicy(getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(modifyRequest,this);

    }
    /**
     * Only code "200" ends the screen, with result -1 (Activity.RESULT_OK), which the address list
     * checks before reloading. Any other code leaves the form open with its contents.
     */
    public com.lib.android.volley.Response.Listener<String> addListener = new com.lib.android.volley.Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleResult(response);

        }
        public void handleResult(String data){
            String code = ResponseParser.getCode(data);
            if(code.equals("200")){
                getActivity().setResult(-1);
                getActivity().finish();
            }

        }
    };
    /**
     * Handles delete replies the same way, so the address list also reloads after a deletion.
     */
    public com.lib.android.volley.Response.Listener<String> deleteListener = new com.lib.android.volley.Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleResult(response);

        }
        public void handleResult(String data){
            String code = ResponseParser.getCode(data);
            if(code.equals("200")){
                getActivity().setResult(-1);
                getActivity().finish();
            }

        }
    };
}
