/*
 * Binds a reviewed answer sheet to list rows: each DatiResultQuesBean becomes one row showing the
 * numbered question, the user's answer, the correct answer and the analysis text. Callers fill or
 * reset the rows through addData and clear, each of which triggers a redraw, and getView rebuilds
 * every shown field from the bean on each bind, so a recycled row carries nothing over from its
 * last position. Questions of type "1" store the correct answer as an option number that is turned
 * into a letter; other types use "T" for true and any other value for false. The user's answer is
 * coloured grey when it matches and orange otherwise, and the analysis line takes the same colour.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.DatiResultQuesBean;

public class ExcerciseAnalysisAdapter extends BaseAdapter
{
    /**
     * Backing rows in display order; the position passed to getView indexes straight into this
     * list.
     */
    private List<DatiResultQuesBean> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public ExcerciseAnalysisAdapter(Activity context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();

    }
    /**
     * When isClear is true the old rows are dropped before list is appended; otherwise list goes
     * after them. Either way the view is told to redraw.
     */
    public void addData(List<DatiResultQuesBean> list, boolean isClear)
    {
        if (isClear)
        {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }
    public void clear()
    {
        mList.clear();
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHold holder;
        View item = convertView;
        // Only a new row is inflated and has its six text views looked up; recycled rows take the
        // holder from the tag set below, so every field must be set on every path further down.
        if (item == null)
        {
            holder = new ViewHold();
            item = mInflater.inflate(R.layout.item_excerciseanalysis, parent, false);
            holder.tv_etitle = (TextView) item.findViewById(R.id.tv_etitle);
            holder.tv_myanswer = (TextView) item.findViewById(R.id.tv_myanswer);
            holder.tv_correctanswer = (TextView) item.findViewById(R.id.tv_correctanswer);
            holder.tv_answeranalysis = (TextView) item.findViewById(R.id.tv_answeranalysis);
            holder.tv_line = (TextView) item.findViewById(R.id.tv_line);
            holder.tv_line1 = (TextView) item.findViewById(R.id.tv_line1);

            item.setTag(holder);
        } else
            holder = (ViewHold) item.getTag();
        DatiResultQuesBean model = mList.get(position);

        // Numbering restarts after the tenth row: positions 0 to 9 show 1 to 10, then position 10
        // shows 1 and position 29 shows 20. This matches the headings below for 10 true/false and
        // 20 single-choice questions.
        if (position>9)
        {
            holder.tv_etitle.setText((position- 9) + ". " + model.getQuestion());
        }
        else
        {
            holder.tv_etitle.setText((position+ 1) + ". " + model.getQuestion());
        }
        // The raw answer is set first. The type branches below may replace it with a symbol, and
        // the coloured text is built from whatever this view shows at that point.
        holder.tv_myanswer.setText("您的答案：" + model.getAnswer5());
        String myAnswer = model.getAnswer5();
        String correctAnswer=model.getCorrectAnswer();
        String result = "";
        // Only the first row shows the section heading in tv_line1. Every other row hides it,
        // which also removes a heading that a recycled view still carries.
        if (position == 0)
        {
            holder.tv_line1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 100);
            params.setMargins(5, 5, 5, 5);
            holder.tv_line1.setLayoutParams(params);
            holder.tv_line1.setText("判断题（共10题）");
            holder.tv_line1.setTextColor(Color.parseColor("#ff6633"));
        }
        else
        {
            holder.tv_line1.setVisibility(View.GONE);
        }
        // tv_line serves as both heading and divider. At position 9 it becomes a 100-pixel heading
        // for the single-choice section. Elsewhere it is a 5-pixel grey rule with 40-pixel margins
        // above and below and no text.
        if(position==9)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 100);
            params.setMargins(5, 5, 5, 5);
            holder.tv_line.setLayoutParams(params);
            holder.tv_line.setText("单选题（共20题）");
            holder.tv_line.setBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.tv_line.setTextColor(Color.parseColor("#ff6633"));
        }
        else
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,5);
            params.setMargins(0, 40, 0, 40);
            holder.tv_line.setLayoutParams(params);
            holder.tv_line.setBackgroundColor(Color.parseColor("#C8C7CC"));
            holder.tv_line.setText("");
        }

        // For type "1" the correct answer is an option number from 1 to 4, shown as the letter A
        // to D. result keeps that letter so it can be compared with the user's answer further
        // down.
        if (model.getType().equals("1"))
        {

            if (correctAnswer.equals("1"))
            {
                holder.tv_correctanswer.setText("正确答案：A");
                result = "A";

            } else if (correctAnswer.equals("2"))
            {
                holder.tv_correctanswer.setText("正确答案：B");
                result = "B";
            }
            else if (correctAnswer.equals("3"))
            {
                holder.tv_correctanswer.setText("正确答案：C");
                result = "C";
            }
            else if (correctAnswer.equals("4"))
            {
                holder.tv_correctanswer.setText("正确答案：D");
                result = "D";
            }
        } else
        {
            // Other types treat "T" as true. The user's "未选" (not chosen) is shown as written, and
            // any other value, empty included, is shown as ×.
            if (myAnswer.equals("T"))
            {
                holder.tv_myanswer.setText("您的答案：√");

            } else if (myAnswer.equals("未选"))
            {
                holder.tv_myanswer.setText("您的答案：未选");
            } else
            {
                holder.tv_myanswer.setText("您的答案：×");
            }

            if (correctAnswer.equals("T"))
            {
                holder.tv_correctanswer.setText("正确答案：√");

            } else
            {
                holder.tv_correctanswer.setText("正确答案：×");
            }
        }


        // The span colours only the answer's trailing characters: one for a letter, √ or ×, and
        // two for "未选". For example, "您的答案：B" has length 6, so the span covers index 5 to 6.
        String shownAnswer = holder.tv_myanswer.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(shownAnswer);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff6633"));
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#7F7F7F"));
        // Type "1" compares the mapped letter with the user's answer. Other types compare the raw
        // stored values, so "T" against "T" counts as correct.
        if (model.getType().equals("1"))
        {

            if (result.equals(model.getAnswer5()))
            {
                builder.setSpan(greySpan, shownAnswer.length()-1, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_answeranalysis.setTextColor(Color.parseColor("#7F7F7F"));

            } else if (model.getAnswer5().equals("未选"))
            {
                builder.setSpan(orangeSpan, shownAnswer.length()-2, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
            }
            else
            {
                builder.setSpan(orangeSpan, shownAnswer.length()-1, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
            }

        }
        else
        {
        if (correctAnswer.equals(model.getAnswer5()))
        {
            builder.setSpan(greySpan, shownAnswer.length()-1, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_answeranalysis.setTextColor(Color.parseColor("#7F7F7F"));

        } else  if (model.getAnswer5().equals("未选"))
        {
            builder.setSpan(orangeSpan, shownAnswer.length()-2, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
        }
            else
        {
            builder.setSpan(orangeSpan, shownAnswer.length()-1, shownAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
        }
        }
        // This runs after both branches so the spans apply to the final symbol text, not the raw
        // answer set earlier.
        holder.tv_myanswer.setText(builder);
        // A null or empty analysis shows "无" (none) after the label instead of leaving it blank.
        if(model.getAnswerParsing()==null || model.getAnswerParsing().equals(""))
        {
            holder.tv_answeranalysis.setText("【答案解析】："+"无");

        }
        else
        {
            holder.tv_answeranalysis.setText("【答案解析】："+model.getAnswerParsing());

        }

        return item;
    }

    /**
     * Holds the looked-up views of one inflated row. It is stored as the row's tag, so
     * findViewById runs only once per view.
     */
    class ViewHold
    {
        TextView tv_etitle;
        TextView tv_myanswer;
        TextView tv_correctanswer;
        TextView tv_answeranalysis;
        TextView tv_line;
        TextView tv_line1;
    }
}
