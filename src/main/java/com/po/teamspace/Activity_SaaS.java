package com.po.teamspace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.po.teamspace.models.NewLoginModel.CustomerList;
import com.po.teamspace.preferences.POPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer picker shown after user validation when the user belongs to several customers. The
 * list comes from the static ActivityLogin.mSaasListItems. The chosen customer id is stored with
 * the SaaS flag still set, so PinAuthenticate sends it and keeps it after login.
 */
public class Activity_SaaS extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_saas_customers);
        setTitle(R.string.select_customer);
        final List<CustomerList> customers = ActivityLogin.mSaasListItems;
        List<String> names = new ArrayList<>();
        for (CustomerList customer : customers) {
            names.add(customer.getCustomerName());
        }
        ListView list = (ListView) findViewById(R.id.saas_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                POPreferences.setCustomerId(Activity_SaaS.this, customers.get(position).getCustomerID());
                POPreferences.setSaasEnabled(Activity_SaaS.this, true);
                startActivity(new Intent(Activity_SaaS.this, PinAuthenticate.class));
                finish();
            }
        });
    }
}
