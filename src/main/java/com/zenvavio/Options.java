package com.zenvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Settings screen: shows the values passed in through the intent extras and returns them as a
 * result only when confirmed.
 */
public class Options extends Activity implements View.OnClickListener
{
    public SeekBar _effectsVolume, //Ползунок громкости эффектов
                   _musicVolume; //Ползунок громкости музыки
    private CheckBox _chBoxVibrOnDeath, //Чекбокс включения вибрации при смертельном повреждении
                     _chBoxVibrOnKick; //Чекбокс включения вибрации при обычном повреждении
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.options_window); //Настраиваем внешний вид
        
        ImageButton 
            ok_but = (ImageButton)findViewById(R.id.ok_but), //Кнопка подтверждения настроек
            can_but = (ImageButton)findViewById(R.id.can_but); //Кнопка возврата на экран старта
        
        can_but.setOnClickListener(this); //Устанавливаем обработчики событий на кнопки
        ok_but.setOnClickListener(this);
        
        _effectsVolume = (SeekBar)findViewById(R.id.EffectsSeekBar); //Получаем ссылки на все нужные объекты из xml-файла
        _musicVolume = (SeekBar)findViewById(R.id.MusicSeekBar);
        _chBoxVibrOnDeath = (CheckBox)findViewById(R.id.VibrOnDeath);
        _chBoxVibrOnKick = (CheckBox)findViewById(R.id.VibrOnKick);
    } //onCreate

    @Override
    protected void onStart() 
    {
        super.onStart();
        
        // Read in onStart, so the controls are reset to the caller's values each time the screen
        // becomes visible. The starting intent must carry extras; a missing key gives 0 or false.
        int volume_eff = getIntent().getExtras().getInt("volume"); //Получение настроечных данных со стартовой активити
        int volume_mus = getIntent().getExtras().getInt("music");
        boolean vibr_on_death = getIntent().getExtras().getBoolean("vibr_on_death");
        boolean vibr_on_kick = getIntent().getExtras().getBoolean("vibr_on_kick");
        _chBoxVibrOnDeath.setChecked(vibr_on_death); //Установка в соответствии с ними положения ползунков и чекбоксов
        _chBoxVibrOnKick.setChecked(vibr_on_kick);
        _effectsVolume.setProgress(volume_eff);
        _musicVolume.setProgress(volume_mus);
    } //onStart

    @Override
    public void onClick(View v) 
    {
        switch(v.getId())
        {
            case R.id.ok_but:
                {
                    Intent intent = new Intent();
                    // Keys match those read in onStart, so the caller can pass the returned extras
                    // back in unchanged.
                    intent.putExtra("volume", _effectsVolume.getProgress()); //Получение данных с формы и записи
                    intent.putExtra("vibr_on_death", _chBoxVibrOnDeath.isChecked()); //этих данных в Intent
                    intent.putExtra("vibr_on_kick", _chBoxVibrOnKick.isChecked());
                    intent.putExtra("music", _musicVolume.getProgress());
                    
                    // RESULT_OK tells the caller to apply the new values.
                    setResult(RESULT_OK,intent); //Передача состояния, сигнализирующего о том, что изменения нужно сохранить
                    
                    finish(); //Закрытие данной активити
                }
                break;
            
            case R.id.can_but:
                // Cancel closes without setResult, so the caller gets RESULT_CANCELED and no data.
                finish();
                break;
        } //switch(v.getId())
    } //onClick

} //class Options
