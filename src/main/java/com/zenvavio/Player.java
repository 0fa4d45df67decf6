/*
 * Moves the player within the game area and keeps its hitbox and animations in step. Move turns
 * input factors into speeds and a facing angle. Each Update advances the position by speed times
 * frame time and drops any step that would leave the area. It then refreshes the hitbox, shows the
 * normal, immortality or gum animation according to CurrentSost.Type, and finally ticks
 * CurrentSost's timer.
 */
package com.zenvavio;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;

public class Player 
{
    public int X=0, Y=0, Width=64, Height=64; //Координаты и размеры
    private float xSpeed = 0.0f, ySpeed = 0.0f, xSpeedMax=240f, ySpeedMax=240f;//Скорости
    private int rotation=0; //Направление поворота
    /**
     * The hitbox is inset 20 px from each edge: at 64x64 it spans X+20 to X+44, a 24x24 square.
     */
    public Rect PlayerRect=new Rect(); //Прямоугольник, ограничивающий собой хитбокс объекта
    private GameScreen gameView; //Используется, как указатель на игровую форму
    private float stateTime; //Время анимации
    private SpriteAnimation sprite; //Обычная анимация
    public SpriteAnimation God,Gum; //Анимации бессмертия и жвачки
    public Sost CurrentSost; //Текущее состояние игрока
    public Player(GameScreen gameView, SpriteAnimation sprite,SpriteAnimation god,SpriteAnimation gum, int X, int Y, int Width, int Height)
    {
        this.sprite = sprite;
        this.God = god;
        this.Gum = gum;
        
        this.X = X;
        this.Y = Y;
        
        this.Width=Width;
        this.Height=Height;
        
        this.gameView = gameView;
        
        this.sprite.SetSize(Width, Height);
        this.God.SetSize(Width, Height);
        this.Gum.SetSize(Width, Height);
        stateTime = 0;
        
        PlayerRect.left=X+20;
        PlayerRect.right=X+Width-20;
        PlayerRect.top=Y+20;
        PlayerRect.bottom=Y+Height-20;
        
        CurrentSost=new Sost();
    }

    /**
     * Removes all three animations, since any one of them may be the visible one.
     */
    public void Die()
    {
        gameView.RemoveSprite(sprite); //Снимаем все спрайты игрока с игрового поля
        gameView.RemoveSprite(God);
        gameView.RemoveSprite(Gum);
    }
    
    public void Update()
    {
        float deltaTime = Gdx.graphics.getDeltaTime();
        float _x = X, _y = Y,//Новые координаты. Они хранятся в виде чисел с плавающей точкой,
                                 //чтобы исключить ошибку округления, которая приводит к потере желаемой траектории
        _dx = deltaTime * xSpeed, _dy = deltaTime * ySpeed;//прирост координат за единицу времени
        Rect
            r = gameView.gameRect;

        // Gum cuts each step to a quarter: at 240 px/s and a 0.016 s frame, 3.84 px becomes 0.96
        // px.
        if(CurrentSost.Type==1) //Жвачка замедляет движение
        {
            _dx*=0.25f;
            _dy*=0.25f;
        }
        if (xSpeed > 0)//Если движение вправо
        {
            // A step that would cross the edge is dropped rather than clamped, so the player can
            // stop up to one step short of the border.
            if (_x + _dx + Width < r.right)
            {
                _x += _dx;
            }
        }
        else
        {
            if (_x + _dx > r.left)//Если движение влево
            {
                _x += _dx;
            }
        }
        if (ySpeed > 0)//Если движение вниз
        {
            if (_y + _dy + Height < r.bottom)
            {
                _y += _dy;
            }
        }
        else //Если движение вверх
        {
            // The top limit sits 50 px below the area's top edge.
            if (_y + _dy > r.top+50)
            {
                _y += _dy;
            }
        }
        
        // Frame time cancels out, so the animation clock grows by distance over max speed: 3.84 px
        // at 240 px/s adds 0.016 s, the same as real time, while gum or partial input slows the
        // walk cycle.
        stateTime+=deltaTime*Math.sqrt(_dx*_dx+_dy*_dy)/(xSpeedMax*deltaTime);
        
        X=(int)_x;
        Y=(int)_y;
        
        PlayerRect.left=X+20;
        PlayerRect.right=X+Width-20;
        PlayerRect.top=Y+20;
        PlayerRect.bottom=Y+Height-20;
        
        if(CurrentSost.Type==2) //Бессмертие
        {
            Gum.Hide=true;
            // Below a CurrentSost.stateTime of 2, the normal and immortal sprites alternate by
            // time window; otherwise the immortal one shows steadily. Between windows, such as at
            // 0.35, neither flag changes, so the last frame's choice holds.
            if ((CurrentSost.stateTime - 2f) < 0)
            {
                if (CurrentSost.stateTime < 3.5f && CurrentSost.stateTime > 3f){sprite.Hide=false;God.Hide=true;}//Мигаем жучиком
                else if (CurrentSost.stateTime < 3f && CurrentSost.stateTime > 2.5f){sprite.Hide=true;God.Hide=false;}
                else if (CurrentSost.stateTime < 2.5f && CurrentSost.stateTime > 2.1f){sprite.Hide=false;God.Hide=true;}
                else if (CurrentSost.stateTime < 2.1f && CurrentSost.stateTime > 1.6f){sprite.Hide=true;God.Hide=false;}
                else if (CurrentSost.stateTime < 1.6f && CurrentSost.stateTime > 1.2f){sprite.Hide=false;God.Hide=true;}
                else if (CurrentSost.stateTime < 1.2f && CurrentSost.stateTime > 0.7f){sprite.Hide=true;God.Hide=false;}
                else if (CurrentSost.stateTime < 0.7f && CurrentSost.stateTime > 0.4f){sprite.Hide=false;God.Hide=true;}
                else if (CurrentSost.stateTime < 0.3f && CurrentSost.stateTime > 0.25f){sprite.Hide=true;God.Hide=false;}
                else if (CurrentSost.stateTime < 0.25f && CurrentSost.stateTime > 0.2f){sprite.Hide=false;God.Hide=true;}
                else if (CurrentSost.stateTime < 0.2f && CurrentSost.stateTime > 0f){sprite.Hide=true;God.Hide=false;}
                
            }
            else
            {
                sprite.Hide=true;God.Hide=false;
            }
            sprite.Update(X, Y, rotation,stateTime);
            God.Update(X, Y,rotation, stateTime);
        }
        else if(CurrentSost.Type==1) //Жвачка
        {
            sprite.Hide=true;
            God.Hide=true;
            Gum.Hide=false;
            Gum.Update(X, Y,rotation, stateTime);

        }
        else
        {
            sprite.Hide=false;
            God.Hide=true;
            Gum.Hide=true;
            sprite.Update(X, Y,rotation, stateTime);
        }
        
        // The state is ticked after the visibility choices, so this frame used the timer value
        // from before the tick.
        CurrentSost.Update(deltaTime);
    }
    
    /**
     * The factors scale max speed, with y first. Rotation is atan2 in degrees minus 90: koefx=1,
     * koefy=0 gives -90, and koefy=1, koefx=0 gives about 90.05, truncated to 0. When both are
     * zero the last facing is kept.
     */
    public void Move(float koefy, float koefx)
    {
        ySpeed = ySpeedMax*koefy;
        xSpeed = xSpeedMax*koefx;
        if(ySpeed != 0 || xSpeed != 0)
            rotation = (int)(Math.atan2(ySpeed, xSpeed)/3.14*180.0 - 90.0);
    }
}
