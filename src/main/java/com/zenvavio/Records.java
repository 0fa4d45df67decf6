package com.zenvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Records screen: loads ten records from a private file, inserts a new one passed in the intent,
 * and returns the lowest stored score to the caller.
 */
public class Records extends Activity 
{
    private final String _FILENAME = "records.txt";
    private final StatusList _StatusList = new StatusList();
    private ArrayList<RecordItem> _champion_list = new ArrayList<RecordItem>();
    /**
     * LoadRecords and SaveRecords only lower this; AddRecord sets it from the tenth row.
     */
    private int _minScore = 5000;
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        setContentView(R.layout.records_table); //Настройка внешнего вида
        
        TextView //Заменили стандартные заголовки нашими
            nick_v = (TextView)findViewById(R.id.user_nick),
            score_v = (TextView)findViewById(R.id.user_score),
            status_v = (TextView)findViewById(R.id.user_status);
        
        nick_v.setBackgroundColor(getResources().getColor(R.color.nick_title_color)); //И закрасили их цветом заголовков
        score_v.setBackgroundColor(getResources().getColor(R.color.nick_title_color));
        status_v.setBackgroundColor(getResources().getColor(R.color.nick_title_color));
        
        nick_v.setTypeface(null, android.graphics.Typeface.BOLD); //Сделали заголовки полужирными
        score_v.setTypeface(null, android.graphics.Typeface.BOLD);
        status_v.setTypeface(null, android.graphics.Typeface.BOLD);
        
        ListView _recordTable = (ListView)findViewById(R.id.record_table); //Ссылка на нашу таблицу рекордов
        // Index 0 is a blank row under the headings; real records sit at 1..10, which AddRecord
        // and SaveRecords index by.
        _champion_list.add(new RecordItem("", 0, "")); //Пустая первая строка под заголовки
        
        ListAdapter adapter = new SimpleAdapter( //Объект адаптер, в который собираются все данные для отображения таблицы рекордов
            this, 
            _champion_list, 
            R.layout.records_table,
            new String[] {RecordItem.NICK, RecordItem.SCORE, RecordItem.STATUS},
            new int[] {R.id.user_nick, R.id.user_score, R.id.user_status} );
        _recordTable.setAdapter(adapter);    
        
        try
        {
            // LoadRecords handles its own read failures by writing defaults, so this catch only
            // sees errors from writing the default file.
            LoadRecords(_FILENAME); //Загружаем рекорды из файла
        }
        catch(IOException e)
        {
            e.printStackTrace();
        } //try-catch
        
        // The intent must carry a "nick" string; an empty nick means no new record.
        String nick = getIntent().getExtras().getString("nick"); //Получение данных нового рекорда, поступивших с активити-игры
        if( nick.length() != 0  )//Если пришел не пустой никнейм, значит записываем его в таблицу
        {
            int score = getIntent().getExtras().getInt("score");
            AddRecord(nick, score);
            // Saved at once so the new entry survives even if the screen is left without the OK
            // button.
            SaveRecords(_FILENAME);
        } //if( nick.length() != 0  )
        
        ImageButton myBut = new ImageButton(this); //Добавляем на экран рекордов кнопку возврата на вкладку старта
        myBut.setBackgroundResource(R.drawable.button_ok);
        myBut.isEnabled();

        LinearLayout layout = (LinearLayout)findViewById(R.id.ButtonLayout); //ссылка на лейаут, в который мы будем пихать нашу кнопку
        layout.addView(myBut);
        myBut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) //И устанавливаем для данной кнопки обработчик событий,
            {                           //по нажатию которой активити закрывается
                // Saving again also lowers _minScore to the smallest stored score before it is
                // returned.
                SaveRecords(_FILENAME); //Сохранение таблицы рекордов
                Intent intent = new Intent();
                intent.putExtra("min_score", _minScore); //Передача на предыдущую активити
                					  //самого наименьшего из сохраненных результатов
                setResult(RESULT_OK,intent);
                finish();
            } //onClick(View v)
        }); //myBut.setOnClickListener(
    } //onCreate(Bundle icicle)

    /**
     * Inserts below the last row with a strictly higher score, keeping rows 1..10 high to low;
     * ties go below existing entries. With scores 500..50 and a new 275, row 5 (300) is the first
     * higher one, so it lands at row 6.
     */
    private void AddRecord(String nick, int score)
    {
        for( int i = 10; i > 0; i-- )
        {
            int _score = Integer.parseInt(_champion_list.get(i).get(RecordItem.SCORE)); //получаем score рекорда
            if( _score > score )
            {
                _champion_list.add(i+1, new RecordItem(nick, score, _StatusList.GetStatusForScore(score)));
                break;
            } //if
            else if( i == 1)
            {
            	_champion_list.add(1, new RecordItem(nick, score, _StatusList.GetStatusForScore(score)));
                break;
            }
        } //for
        // Index 11 holds the row pushed past tenth place, or the new one itself when it ranks
        // below all ten.
        _champion_list.remove(11); //Прибираем последний - самый лишний - рекорд
        _minScore = Integer.parseInt(_champion_list.get(10).get(RecordItem.SCORE));
    } //private void AddRecord(String nick, int score)
    
    /**
     * Expects three lines per record (nick, score, status) for exactly ten records. Any failure,
     * including a missing file or a bad number, writes and adds the default records instead.
     */
    private void LoadRecords(String FileName) throws IOException //Открываем файл рекордов
    {
        try (InputStream inStream = openFileInput(FileName))
        {
            if (inStream != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                String nick; //Всё, что ниже должно говорить само за себя
                int score;
                String status;
                for(int i = 0; i < 10; i++)
                {
                    nick = reader.readLine();
                    score = Integer.parseInt(reader.readLine());
                    if( score < _minScore )
                    {
                        _minScore = score;
                    } //
                    status = reader.readLine();
                    
                    _champion_list.add(new RecordItem(nick, score, status)); 
                } //for
                inStream.close();
            } //if (inStream != null)
        }
        catch(Throwable t)
        {
            // Rows read before the failure are dropped, so only the defaults follow the blank row.
            _champion_list.subList(1, _champion_list.size()).clear();
            MakeDefaultRecords(FileName);
        } //catch
    } //private void LoadRecords(String FileName) throws IOException

    
    private void SaveRecords(String FileName)
    {
        try
        {
            // Overwrites the file with rows 1..10 in the three-line layout LoadRecords reads.
            OutputStreamWriter outStream = new OutputStreamWriter(openFileOutput(FileName, MODE_PRIVATE));
            for(int i = 1; i < 11; i++) //Вновь выходит ситуация, когда хардкодим количество сохраняемых рекордов
            {
                RecordItem item = _champion_list.get(i);
                String _score = item.get(RecordItem.SCORE);
                int score = Integer.parseInt(_score); //достали, привели к нужному типу, занесли для обновления минимума в поле
                if( score < _minScore )
                {
                    _minScore = score;
                } //
                
                String _nick = item.get(RecordItem.NICK), _status = item.get(RecordItem.STATUS);
                
                String str = _nick + '\n' + _score + '\n' + _status + '\n';
                
                outStream.write(str);
            } //for
             
            outStream.close();
        } //try
        catch(Throwable t)
        {
            // Write failures are only shown in a toast and not rethrown.
            Toast.makeText(getApplicationContext(), "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        } //catch
    } //private void SaveRecords(String FileName)
    
    /**
     * Adds ten default records, 500 down to 50 in steps of 50, and writes the same ten to the
     * file. Write errors go to the caller.
     */
    private void MakeDefaultRecords(String FileName) throws IOException
    {
        _champion_list.add(new RecordItem("Alex Ferrum", 500, _StatusList.GetStatusForScore(500)));
        _champion_list.add(new RecordItem("Boris Kedrov", 450, _StatusList.GetStatusForScore(450)));
        _champion_list.add(new RecordItem("Vera Lipina", 400, _StatusList.GetStatusForScore(400)));
        _champion_list.add(new RecordItem("Gleb Orlov", 350, _StatusList.GetStatusForScore(350)));
        _champion_list.add(new RecordItem("Dina Sokolova", 300, _StatusList.GetStatusForScore(300)));
        _champion_list.add(new RecordItem("Egor Tumanov", 250, _StatusList.GetStatusForScore(250)));
        _champion_list.add(new RecordItem("Zoya Belova", 200, _StatusList.GetStatusForScore(200)));
        _champion_list.add(new RecordItem("Ilya Gromov", 150, _StatusList.GetStatusForScore(150)));
        _champion_list.add(new RecordItem("Kira Volkova", 100, _StatusList.GetStatusForScore(100)));
        _champion_list.add(new RecordItem("Lev Moroz", 50, _StatusList.GetStatusForScore(50)));
        
        OutputStreamWriter outStream = new OutputStreamWriter(openFileOutput(FileName, MODE_PRIVATE));
        
        outStream.write("Alex Ferrum" + '\n' + 500 + '\n' + _StatusList.GetStatusForScore(500) + '\n');
        outStream.write("Boris Kedrov" + '\n' + 450 + '\n' + _StatusList.GetStatusForScore(450) + '\n');
        outStream.write("Vera Lipina" + '\n' + 400 + '\n' + _StatusList.GetStatusForScore(400) + '\n');
        outStream.write("Gleb Orlov" + '\n' + 350 + '\n' + _StatusList.GetStatusForScore(350) + '\n');
        outStream.write("Dina Sokolova" + '\n' + 300 + '\n' + _StatusList.GetStatusForScore(300) + '\n');
        outStream.write("Egor Tumanov" + '\n' + 250 + '\n' + _StatusList.GetStatusForScore(250) + '\n');
        outStream.write("Zoya Belova" + '\n' + 200 + '\n' + _StatusList.GetStatusForScore(200) + '\n');
        outStream.write("Ilya Gromov" + '\n' + 150 + '\n' + _StatusList.GetStatusForScore(150) + '\n');
        outStream.write("Kira Volkova" + '\n' + 100 + '\n' + _StatusList.GetStatusForScore(100) + '\n');
        outStream.write("Lev Moroz" + '\n' + 50 + '\n' + _StatusList.GetStatusForScore(50) + '\n');
        outStream.close();
    } //private void MakeDefaultRecords(String FileName) throws IOException
    
    /**
     * Builds a fresh adapter over the given list with the same row layout and keys as onCreate.
     */
    public void UpdateList (ArrayList<RecordItem> list) //Обновление списка рекордов
    {
        ListView _recordTable = (ListView)findViewById(R.id.record_table);
        ListAdapter adapter = new SimpleAdapter( 
            this, 
            list, 
            R.layout.records_table,
            new String[] {RecordItem.NICK, RecordItem.SCORE, RecordItem.STATUS},
            new int[] {R.id.user_nick, R.id.user_score, R.id.user_status} );
        _recordTable.setAdapter(adapter);
    } //public void UpdateList (ArrayList<RecordItem> list)
    
} //class Records
