/*
 * Displays the result of a class practice test that arrives as the Serializable "ExamResult"
 * extra. It shows a pass or fail image and message, followed by the score, the total, right and
 * wrong answer counts, and the time used. Both back controls close the screen. The retake button,
 * which is shown only after a failed attempt, reopens ClassPracticeActivity for the same course
 * and then closes this screen.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.ExamResultEntity;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.StringUtil;

public class ClassPracticeResultActivity extends Activity implements View.OnClickListener{
    Context context;
	private TextView iv_back,tv_back_class,tv_retake;
	private TextView tv_title, tx_score, txt_all_num,txt_right_num,txt_wrong_num,txt_answer_time,tv_exam_result;
	private ImageView iv_exam_result;
	/**
	 * Read from the launching Intent's extras in onCreate and passed unchanged to
	 * ClassPracticeActivity on retake. It defaults to 0 when the extra is absent.
	 */
	private int courseid = 0;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_practice_result);
        context = this;
		// 全透明状态栏
		StringUtil.applyKitKatTranslucency(this);
		ActivityCollector.addActivity(this);
        
        iv_back = (TextView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
		iv_exam_result = (ImageView)findViewById(R.id.iv_exam_result);
		tv_exam_result = (TextView)findViewById(R.id.tv_exam_result);
		tx_score = (TextView)findViewById(R.id.tx_score);
		txt_all_num = (TextView)findViewById(R.id.txt_all_num);
		txt_right_num = (TextView)findViewById(R.id.txt_right_num);
		txt_wrong_num = (TextView)findViewById(R.id.txt_wrong_num);
		txt_answer_time = (TextView)findViewById(R.id.txt_answer_time);
        tv_back_class = (TextView) findViewById(R.id.tv_back_class);
        tv_retake = (TextView) findViewById(R.id.tv_retake);

        iv_back.setOnClickListener(this);
        tv_back_class.setOnClickListener(this);
        tv_retake.setOnClickListener(this);
        
		tv_title.setText("测试结果");

		// getExtras() is dereferenced directly, so the launching Intent must carry an extras
		// bundle, even if "courseid" itself is missing.
		courseid = getIntent().getExtras().getInt("courseid", 0);
		
        ExamResultEntity.ExamResultDataEntity mExamResultData = (ExamResultEntity.ExamResultDataEntity)getIntent().getSerializableExtra("ExamResult");
        
        // The pass flag alone selects the branch: passing hides the retake button, and failing
        // shows it together with the fail image and message.
        if (mExamResultData.isPassed()) {
            tv_retake.setVisibility(View.GONE);
        	iv_exam_result.setImageResource(R.drawable.exam_result_pass);
        	tv_exam_result.setText("棒棒哒!!!");
		}else{
            tv_retake.setVisibility(View.VISIBLE);
        	iv_exam_result.setImageResource(R.drawable.exam_result_fail);
        	tv_exam_result.setText("不要灰心~");
        }
		
		tx_score.setText(mExamResultData.getScore());
		txt_all_num.setText(mExamResultData.getTotalNum());
		txt_right_num.setText(mExamResultData.getRightNum());
		txt_wrong_num.setText(mExamResultData.getWrongNum());
		txt_answer_time.setText(mExamResultData.getUseTime());
    }


	@Override  
    public void onClick(View v) {  
        switch (v.getId()) {
        case R.id.iv_back:
        case R.id.tv_back_class:  
            finish();  
            break;  
        // The course id is forwarded so the practice screen reloads the same course. Calling
        // finish() afterwards keeps this result screen off the back stack behind the new attempt.
        case R.id.tv_retake:
			Intent intent = new Intent();
			intent.putExtra("courseid", courseid);
			intent.setClass(context, ClassPracticeActivity.class);
			startActivity(intent);
			finish();
			break;
        default:
            break;  
        }  
    }  
}
