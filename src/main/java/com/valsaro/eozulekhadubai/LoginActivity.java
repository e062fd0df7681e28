package com.valsaro.eozulekhadubai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The app's start: with both fields filled it stores the user for the dashboard's greeting and
 * opens the dashboard. There is no login request, so nothing is checked with the server.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    private EditText etUserName,etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName=findViewById(R.id.etUserName);
        etPassword=findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String user=etUserName.getText().toString().trim();
        if(user.equals("")||etPassword.getText().toString().equals("")){
            Snackbar.make(findViewById(R.id.container), R.string.empty_login, Snackbar.LENGTH_LONG).show();
            return;
        }
        new DataStorage(this).setLoginDetails(user);
        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
        finish();
    }
}
