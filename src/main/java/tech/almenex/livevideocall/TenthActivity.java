/*
 * Detail screen that shows one title and one image chosen by NineActivity.selectedIndex. onCreate
 * builds two parallel 11-entry arrays, applies a font from the assets to the title, and indexes
 * both arrays with the same value; for example, index 3 shows text4 with d44.
 */
package tech.almenex.livevideocall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TenthActivity extends AppCompatActivity {
    int[] imageResIds;
    Typeface mtypeFace;
    ImageView image;
    TextView titleText;
    String[] titles;
    ImageView ivback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fourth);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Titles and images share positions; indices 7 to 10 reuse text5, text4, text3 and text7,
        // so those cards show repeated titles over different images.
        titles = new String[]{getResources().getString(R.string.text1), getResources().getString(R.string.text2), getResources().getString(R.string.text3), getResources().getString(R.string.text4), getResources().getString(R.string.text5), getResources().getString(R.string.text6), getResources().getString(R.string.text7), getResources().getString(R.string.text5), getResources().getString(R.string.text4), getResources().getString(R.string.text3), getResources().getString(R.string.text7)};
        imageResIds = new int[]{R.drawable.d11, R.drawable.d22, R.drawable.d33, R.drawable.d44, R.drawable.d55, R.drawable.d66, R.drawable.d77, R.drawable.d88, R.drawable.d99, R.drawable.d100, R.drawable.d111};
        titleText = findViewById(R.id.txt);
        // The font file is read from the app's assets each time this screen is created.
        mtypeFace = Typeface.createFromAsset(getAssets(),"ios_semi_bold.otf");
        titleText.setTypeface(mtypeFace);
        image = findViewById(R.id.img);
        // An index outside 0 to 10 would throw ArrayIndexOutOfBoundsException here; NineActivity
        // only ever writes 0 to 10.
        titleText.setText(titles[NineActivity.selectedIndex]);
        image.setBackgroundResource(imageResIds[NineActivity.selectedIndex]);
    }
}
