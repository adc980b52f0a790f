/*
 * Lets a signed-in user link a house to their account under a chosen role. initData reads the
 * owner's phone, house, owner, community and isActive extras and requests the family-type list;
 * initUI reads those fields, so it needs initData to run first. The user types the four hidden
 * middle digits of the owner's phone and picks a role, plus a family type where needed;
 * addCommunity checks the digits and sends the role request. Its reply arrives on what 2, whose
 * success chains a second request answered on what 3, which ends the screen with result code 3.
 */
package com.telterel.yijiaren.register.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.yijiaren.register.bean.FamilyType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 身份信息页
 *
 */
public class IdentityInformation extends MyBaseActivity {

    private final String TAG = "IdentityInformation";

    /**
     * Set to the running screen in initUI; null until then.
     */
    public static IdentityInformation instance = null;

    private String houseID;
    private String ownerID;
    private String ownerPhone;
    /**
     * Set to ownerPhone for the owner role and to an empty string for every other role.
     */
    private String ownerTel;
    /**
     * Sent as RuleID: "0" for the owner role, the tenant role and the no-phone path, or the chosen
     * family type's ID for a family member.
     */
    private String familyTypeID;
    /**
     * Sent as UserTypeId: "0" for the owner role, "99" for the tenant role and the no-phone path,
     * "50" for a family member.
     */
    private String usertypeID;
    private List<FamilyType> familyType = new ArrayList<FamilyType>();//返回的结果存放数组
    /**
     * Parallel arrays: entry i of familyID, familyCode and familyName all come from familyType
     * item i, so a spinner position over familyName indexes familyID directly.
     */
    private String[] familyID;
    private String[] familyCode;
    private String[] familyName;

    /**
     * Copied from the isActive extra and passed on as the TAG extra when ChangeCommunityActivity
     * is reopened.
     */
    private String isActive;

    private Dialog msgDialog;

    private String communityID;

    /**
     * Last checked radio, read again by SpinnerSelectedListener to decide whether a spinner pick
     * sets the family-member IDs.
     */
    private RadioButton radiobutton;

    /**
     * Decides the title and whether the next button does anything.
     */
    private String activityName;  //来源页面标记名
    private final int UNCOMBINE = 3;

    /**
     * Gates addCommunity; set by any radio check and preset to true on the no-phone path.
     */
    private Boolean radioIsChoose = false;  //是否选择了单选框  默认没有选择

    /**
     * When true, addCommunity skips the phone-digit check; set only when ownerPhone is empty.
     */
    private Boolean telephonenull = false;  //预存电话是否为空，默认不为空

    /**
     * 控件
     */
    @ViewInject(id = R.id.spinneryourcharacter)
    private Spinner choosecharacter;
    @ViewInject(id = R.id.buttonnext)
    private Button next;
    @ViewInject(id = R.id.edittexttelnumber)
    private EditText celPhoneNumber;
    /**
     * Shows the first five digits of ownerPhone, while celPhoneNumber2 shows the last two, leaving
     * four for the user to type.
     */
    @ViewInject(id = R.id.textviewtelnumber)
    private TextView celPhoneNumber5;
    @ViewInject(id = R.id.textviewtelnumber2)
    private TextView celPhoneNumber2;
    @ViewInject(id = R.id.radiogroupTemp)
    private RadioGroup charactergroup;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.linearlayout)
    private LinearLayout tab;
    @ViewInject(id = R.id.telphone_fill)
    private LinearLayout telpjone_fill;


    /**
     * Four single-digit boxes that mirror what is typed in celPhoneNumber; filled by watcher.
     */
    @ViewInject(id = R.id.tv_number1)
    private TextView tv_number1;
    @ViewInject(id = R.id.tv_number2)
    private TextView tv_number2;
    @ViewInject(id = R.id.tv_number3)
    private TextView tv_number3;
    @ViewInject(id = R.id.tv_number4)
    private TextView tv_number4;
    @ViewInject(id = R.id.title_title)
    private TextView title;

    /**
     * 以下对接口的回调进行处理
     */
    private Handler handler = new Handler() {
        // Dispatches server replies by msg.what; each reply is JSON carrying a Result flag.
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 0:
                        gson = new Gson();
                        try {
                            boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");

                            if (result) {
                                // ResultData holds a JSON array of FamilyType; the list is cleared
                                // first so a repeated reply replaces the old entries instead of
                                // appending.
                                List<FamilyType> temp = new Gson().fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<FamilyType>>() {
                                }.getType());
                                familyType.clear();

                                // On an empty list the three arrays keep whatever they held
                                // before, which is null on a first load.
                                if (temp.size() != 0) {
                                    familyType.addAll(temp);
                                    familyID = new String[familyType.size()];    //关联键code
                                    familyCode = new String[familyType.size()];  //编码
                                    familyName = new String[familyType.size()];  //显示内容

                                    for (int i = 0; i < familyType.size(); i++) {
                                        familyID[i] = familyType.get(i).getID();
                                        familyCode[i] = familyType.get(i).getCode();
                                        familyName[i] = familyType.get(i).getName();

                                    }

                                }


                            } else {
                                Log.i(TAG, "没有数据");
                            }
                        } catch (Exception e) {
                            // Any parse failure starts ErrorMessageService instead of reporting on
                            // this screen.
                            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                            startService(intent);
                        }


                        break;
                    case 1:
                        Log.i(TAG, "添加房屋回调" + msg.obj.toString());


                        try {
                            boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");

                            if (result) {
                                Log.i(TAG, "添加物业成功");

                                // Closes the registration and community screens through their
                                // static instances, opens a new ChangeCommunityActivity carrying
                                // isActive, then closes this screen.
                                RegisterActivity.instance.finish();
                                ChangeCommunityActivity.instance.finish();

                                startActivity(new Intent(IdentityInformation.this, ChangeCommunityActivity.class).putExtra("TAG", isActive));

                                finish();


                            } else {
                                // On failure the server's ErrorMessage is shown in a dialog.
                                String message = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                                msgDialog = createMsgDialog(IdentityInformation.this, "提示", message, "0", null, null);
                                msgDialog.show();

                                Log.i(TAG, message);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                            startService(intent);
                        }


                        break;

                    case 2:
                        try {
                            boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                            String message = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                            if (result) {
                                // A successful role change triggers the follow-up request with the
                                // user's ID and houseID, whose reply comes back as what 3.
                                finalUitl.getResponse(handler, 3, "http://api.example/api/AroundCommunity/UserJumpCommunity", new String[]{"UserID=" + MyApplication.user.getUserID(), "HouseId=" + houseID});
                            } else {
                                showLongToast(message);
                                Log.i(TAG, message);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                            startService(intent);
                        }

                        break;

                    case 3:

                        Log.i(TAG, msg.obj.toString());
                        // Case 3 has no try of its own, so a malformed reply is only logged by the
                        // outer catch.
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                        if (!result) {
                            showLongToast(errorMessage);
                        }

                        if (result) {

                            showLongToast("认证成功");
                            // Hands the full reply back to the caller as communityInfo with result
                            // code 3.
                            Intent intent = new Intent();
                            intent.putExtra("communityInfo", msg.obj.toString());
                            setResult(3, intent);

                            finish();
                        }

                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    };

    @Override
    public View setContentView() {
        // Inflates the screen layout with no parent and returns it.
        return LayoutInflater.from(this).inflate(R.layout.activity_identity_information, null);
    }

    @Override
    public void initUI() {

        try {

            // A missing TAG extra makes the equals calls below throw, which lands in the catch and
            // skips the rest of the setup.
            activityName = getIntent().getStringExtra("TAG");

            celPhoneNumber.setOnClickListener(onClickListener);
            celPhoneNumber.addTextChangedListener(watcher);


            // From ChangeCommunityActivity the tab is hidden and the button relabelled; from
            // LoginActivity only the title changes.
            if (activityName.equals("ChangeCommunityActivity")) {
                title.setText("添加房屋");
                tab.setVisibility(View.GONE);
                next.setText("确认添加");
            } else if (activityName.equals("LoginActivity")) {
                title.setText("注册");
            }

            RadioButton radio1 = (RadioButton) findViewById(R.id.radiobutton1);
            RadioButton radio2 = (RadioButton) findViewById(R.id.radiobutton2);
            RadioButton radio3 = (RadioButton) findViewById(R.id.radiobutton3);

            // The spinner stays hidden until the family-member radio is checked.
            radio1.setVisibility(View.GONE);
            choosecharacter.setVisibility(View.GONE);

            instance = this;


            // An empty owner phone leaves nothing to verify: the phone input is hidden, the third
            // radio is preselected, both remaining radios are locked and the role IDs are fixed as
            // for a tenant.
            if (ownerPhone.equals("")) {
                radioIsChoose = true;
                telephonenull = true;
                telpjone_fill.setVisibility(View.GONE);
                // The group's listener is attached only at the end of initUI, so this check does
                // not fire onCheckedChanged; that is why the role IDs are set by hand below.
                charactergroup.check(R.id.radiobutton3);
                radio2.setVisibility(View.GONE);

                // Only for the community matching Commons.LIUHUANGID is the radio relabelled; any
                // other community gets a notice dialog instead.
                if (communityID.equals(Commons.LIUHUANGID)) {
                    radio3.setText("我是居民");
                } else {
                    msgDialog = createMsgDialog(IdentityInformation.this, "提示", "当前物业在物管系统当中没有对应信息，请到物业管理处更新", "0", null, null);
                    msgDialog.show();
                }

                radio2.setClickable(false);
                radio3.setClickable(false);
                usertypeID = "99";
                familyTypeID = "0";
                ownerTel = "";
            } else {
                // A phone that is not 11 characters long cannot be split into visible and hidden
                // parts, so the dialog's confirm button closes the screen through onDialogChick.
                if (ownerPhone.length() != 11) {
                    msgDialog = createMsgDialog(IdentityInformation.this, "提示", "该电话号码不满足11位数要求，请至小区管理处完善电话号码", "0", null, onDialogChick);
                    msgDialog.show();
                } else {
                    // For "13812345678" this shows "13812" and "78", leaving "3456" (indexes 5 to
                    // 8) for the user to type.
                    celPhoneNumber5.setText(ownerPhone.substring(0, 5));
                    celPhoneNumber2.setText(ownerPhone.substring(9, 11));
                }

            }


            // Listeners are attached last, after the preselection above.
            back.setOnClickListener(onClickListener);
            next.setOnClickListener(onClickListener);
            charactergroup.setOnCheckedChangeListener(onCheckedChangeListener);
        } catch (Exception e) {
            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initData() {
        try {
            Intent intent = getIntent();
            // These extras are read by initUI and addCommunity.
            ownerPhone = intent.getStringExtra("ownerPhone");
            houseID = intent.getStringExtra("houseID");
            ownerID = intent.getStringExtra("ownerID");
            isActive = intent.getStringExtra("isActive");
            communityID = intent.getStringExtra("communityID");

            //获取身份类型
            finalUitl.getResponse(handler, "http://api.example/api/User/GetFamilyType", new String[0]);
        } catch (Exception e) {
            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
            startService(intent);
        }
    }


    /**
     * 控件监听器
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each length from 0 to 4 rewrites all four boxes; typing "345", for example, gives
            // "3", "4", "5" and an empty fourth box. Lengths above four leave the boxes unchanged.
            if (celPhoneNumber.getText().toString().length() == 0) {
                tv_number1.setText("");
                tv_number2.setText("");
                tv_number3.setText("");
                tv_number4.setText("");
            }

            if (celPhoneNumber.getText().toString().length() == 1) {
                tv_number1.setText(celPhoneNumber.getText().toString().substring(0, 1));
                tv_number3.setText("");
                tv_number4.setText("");
                tv_number2.setText("");

            }
            if (celPhoneNumber.getText().toString().length() == 2) {
                tv_number1.setText(celPhoneNumber.getText().toString().substring(0, 1));
                tv_number2.setText(celPhoneNumber.getText().toString().substring(1, 2));
                tv_number3.setText("");
                tv_number4.setText("");
            }
            if (celPhoneNumber.getText().toString().length() == 3) {
                tv_number1.setText(celPhoneNumber.getText().toString().substring(0, 1));
                tv_number2.setText(celPhoneNumber.getText().toString().substring(1, 2));
                tv_number3.setText(celPhoneNumber.getText().toString().substring(2, 3));
                tv_number4.setText("");
            }
            if (celPhoneNumber.getText().toString().length() == 4) {
                tv_number1.setText(celPhoneNumber.getText().toString().substring(0, 1));
                tv_number2.setText(celPhoneNumber.getText().toString().substring(1, 2));
                tv_number3.setText(celPhoneNumber.getText().toString().substring(2, 3));
                tv_number4.setText(celPhoneNumber.getText().toString().substring(3, 4));
            }

        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.buttonnext:
                        //判断是否填写的预存号码正确

                        if (activityName.equals("ChangeCommunityActivity")) {
                            addCommunity();
                        }

                        break;
                    case R.id.edittexttelnumber:
                        // Keeps the cursor at the end of the typed digits; the missing break falls
                        // into default, which only breaks.
                        celPhoneNumber.setSelection(celPhoneNumber.getText().length());

                    default:
                        break;

                }
            } catch (Exception e) {
                Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    View.OnClickListener onDialogChick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the dialog shown for a phone that is not 11 digits; confirming dismisses the
            // dialog and closes the screen.
            switch (v.getId()) {

                case R.id.btn_yes:
                    msgDialog.dismiss();

                    finish();

                    break;
                default:
                    break;

            }
        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {

                //获取选中的单选按钮
                radiobutton = (RadioButton) findViewById(checkedId);
                Log.i("test", radiobutton.getText() + "");
                radioIsChoose = true;

                radiobutton.getText();

                ArrayAdapter<String> adapter;

                // The label text decides the spinner source: familyName for a family member,
                // otherwise the nocharacter resource array.
                if (radiobutton.getText().equals("我是业主家属")) {
                    choosecharacter.setVisibility(View.VISIBLE);
                    adapter = new ArrayAdapter<String>(IdentityInformation.this, android.R.layout.simple_spinner_item, familyName);
                } else {
                    choosecharacter.setVisibility(View.GONE);
                    String[] characterdata;
                    characterdata = getResources().getStringArray(R.array.nocharacter);
                    //绑定数据提供器
                    adapter = new ArrayAdapter<String>(IdentityInformation.this, android.R.layout.simple_spinner_item, characterdata);
                }

                // Owner and tenant IDs are set here; a family member's IDs are set only once a
                // spinner item is selected.
                if (radiobutton.getText().equals("我是业主")) {
                    familyTypeID = "0";
                    usertypeID = "0";
                    ownerTel = ownerPhone;
                    Log.i(TAG, familyTypeID);
                } else if (radiobutton.getText().equals("我是租客")) {
                    familyTypeID = "0";
                    usertypeID = "99";
                    ownerTel = "";
                    Log.i(TAG, familyTypeID);
                }


                adapter.setDropDownViewResource(R.layout.drop_down_item);
                choosecharacter.setAdapter(adapter);

                // A new listener replaces the previous one on every radio change.
                choosecharacter.setOnItemSelectedListener(new SpinnerSelectedListener());
            } catch (Exception e) {
                Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };


    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {

                // Acts only while the family-member radio is checked; position maps straight into
                // familyID because the adapter was built from familyName in the same order.
                if (radiobutton.getText().equals("我是业主家属")) {
                    familyTypeID = familyID[position];
                    usertypeID = "50";
                    ownerTel = "";
                    Log.i(TAG, familyTypeID);
                }

            } catch (Exception e) {
                Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
                startService(intent);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * 添加房屋
     */
    public void addCommunity() {

        try {

            // Rebuilds the full number from the shown prefix, the typed middle and the shown
            // suffix; "13812" + "3456" + "78" must equal ownerPhone, otherwise a toast is shown
            // and nothing is sent.
            if (!telephonenull) {
                String ownerPhone1 = celPhoneNumber5.getText().toString() + celPhoneNumber.getText().toString() + celPhoneNumber2.getText().toString();

                if (!ownerPhone.equals(ownerPhone1)) {
                    showShortToast("预存留手机号不正确");

                    Log.i(TAG, "0");
                    return;

                } else {
                    Log.i(TAG, "1");
                }
            }


            // Without a checked role a toast is shown and nothing is sent.
            if (!radioIsChoose) {
                showShortToast("请选择角色");
            } else {
                // Sends the role request with the current usertypeID, the user's ID, familyTypeID
                // as RuleID and houseID; its reply comes back as what 2.
                finalUitl.getResponse(handler, 2, "http://api.example/api/User/ChangePublicUserToHouseholdsUser", new String[]{"UserTypeId=" + usertypeID, "UserID=" + MyApplication.user.getUserID(), "RuleID=" + familyTypeID, "HouseID=" + houseID});
            }

        } catch (Exception e) {
            Intent intent = new Intent(IdentityInformation.this, ErrorMessageService.class);
            startService(intent);
        }

    }
}
