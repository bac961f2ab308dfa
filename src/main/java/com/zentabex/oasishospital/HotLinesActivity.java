/*
 * Shows a contact screen where each of the four buttons hands off to another app. The first three
 * open the phone dialer with a fixed number, and the fourth opens the hospital website in a
 * browser. The activity itself is the click listener for all four buttons and tells them apart by
 * view id.
 */
package com.zentabex.oasishospital;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class HotLinesActivity extends BaseActivity implements View.OnClickListener
{
    private TextView line1Button;
    private TextView line2Button;
    private TextView line3Button;
    private  TextView line4Button;

    @Override
    public void onClick(View v)
    {
        // ACTION_DIAL only fills the number into the dialer, so the user still places the call and
        // no call permission is needed.
        Intent dial=new Intent(Intent.ACTION_DIAL);
        switch (v.getId())
        {
            case R.id.line1Btn:
                dial.setData(Uri.parse("tel:+12025550101"));
                startActivity(dial);
                break;
            case R.id.line2Btn:
                dial.setData(Uri.parse("tel:+12025550102"));
                startActivity(dial);
                break;
            case R.id.line3Btn:
                dial.setData(Uri.parse("tel:+12025550103"));
                startActivity(dial);
                break;
            case R.id.line4Btn:
                // The fourth button uses ACTION_VIEW with a web address, so the browser handles it
                // instead of the dialer.
                Intent browse=new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse("http://www.hospital.example"));
                startActivity(browse);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_hot_lines);
        getSupportActionBar().setSubtitle(getResources().getString(R.string.activity_hot_lines_subtitle_string));
        line1Button=(TextView)findViewById(R.id.line1Btn);
        line2Button=(TextView)findViewById(R.id.line2Btn);
        line3Button=(TextView)findViewById(R.id.line3Btn);
        line4Button=(TextView)findViewById(R.id.line4Btn);
        line1Button.setOnClickListener(this);
        line2Button.setOnClickListener(this);
        line3Button.setOnClickListener(this);
        line4Button.setOnClickListener(this);
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow finishes this activity and returns to the previous screen.
            case android.R.id.home:
                finish();
                break;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
