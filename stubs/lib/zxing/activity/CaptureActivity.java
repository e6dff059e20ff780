/*
 * Stand-in for the ZXing QR scanner screen (zxing.activity.CaptureActivity), whose library no
 * registry serves here and whose camera is a device: only what this app uses. The app starts it
 * with a plain startActivity and no extras (AddEquipmentActivity, YGJAddActivity), and nothing
 * reads a result, so the scanner hands the code on itself.
 * Instead of the camera preview it shows, built in code (no layout file): a label (LABEL_ID,
 * "请输入二维码内容"), a field (CODE_ID) where the user types the text the camera would have read,
 * and a "确定" button (CONFIRM_ID). Confirming a non-empty code (surrounding spaces trimmed) calls
 * ScannerResultActivity.launch(this, code) and finishes; an empty one is refused with the toast
 * "请输入二维码内容".
 */
package zxing.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivio.smarthome.ui.AddEquipment.ScannerResultActivity;

public class CaptureActivity extends AppCompatActivity {
    /** Ids of the views built in onCreate, for finding them (e.g. in tests). */
    public static final int LABEL_ID = View.generateViewId();
    public static final int CODE_ID = View.generateViewId();
    public static final int CONFIRM_ID = View.generateViewId();

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tvLabel = new TextView(this);
        tvLabel.setId(LABEL_ID);
        tvLabel.setText("请输入二维码内容");
        root.addView(tvLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        etCode = new EditText(this);
        etCode.setId(CODE_ID);
        etCode.setSingleLine(true);
        etCode.setInputType(InputType.TYPE_CLASS_TEXT);
        etCode.setHint("二维码内容");
        root.addView(etCode, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnConfirm = new Button(this);
        btnConfirm.setId(CONFIRM_ID);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        root.addView(btnConfirm, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Hands the entered code on as if the camera had decoded it.
     */
    private void onConfirm() {
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ScannerResultActivity.launch(this, code);
        finish();
    }
}
