/*
 * Builds a Flutter platform view around a secure edit text inflated from one of three keyboard
 * layouts and set up from the creation parameter map. The layout is inflated first because every
 * later step finds the field inside rootView through getEditText. Text edits and keyboard show or
 * hide changes go to static sinks on VTapPlugin when those are set.
 */
package app.melreria;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.caldefen.android.secure.keyboard.OnVKMelreRiaListener;
import com.caldefen.android.secure.keyboard.VKSecureEditText;

import app.ellavio.Layouts;
import app.ellavio.VTapPlugin;
import app.ellavio.ViewIds;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class MelreRiaView implements PlatformView, OnVKMelreRiaListener {
    /** Inflated layout holding the secure edit text. */
    private final View rootView;

    /**
     * Default cap of 256 characters; the number layout lowers it to 6, and a limitNumber parameter
     * overrides either.
     */
    Integer maxLength = 256;
    /**
     * Sent with each text change so Dart can tell fields apart; stays null without a viewType
     * parameter.
     */
    String viewType;
    Boolean specialCharacter = false;

    /**
     * Non-null isSecure, isSpecialCharacter and limitNumber values are cast directly, so a value
     * of another type throws ClassCastException.
     */
    MelreRiaView(Context context, int id, Map<String, Object> creationParams) {
        Object _isSecure = creationParams.get("isSecure");

        Object keyboardType = creationParams.get("keyboardType");
        // Only the exact string text picks a text layout; any other value, or none, gives the
        // number layout.
        if(keyboardType !=null && keyboardType.toString().equals("text")){
            Object _isSpecialCharacter = creationParams.get("isSpecialCharacter");
            if(_isSpecialCharacter !=null && (Boolean) _isSpecialCharacter){
                specialCharacter = true;
                rootView  = LayoutInflater.from(context).inflate(Layouts.specialCharacterKeyboard, null);
            }else{
                rootView  = LayoutInflater.from(context).inflate(Layouts.textKeyboard, null);
            }


            // Password variation masks the characters; it runs after inflation since getEditText
            // needs rootView.
            if(_isSecure !=null && (Boolean) _isSecure){
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }else{
            rootView  = LayoutInflater.from(context).inflate(Layouts.numberKeyboard, null);
            if(_isSecure !=null && (Boolean) _isSecure){
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            maxLength = 6;
        }

        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are dropped while the static sink is null.
                if(VTapPlugin.textChangeSink !=null){
                    // viewType is read when the event fires, so the value set further down still
                    // appears: viewType pin and typed 12 sends viewType pin, text 12.
                    Map<String ,String > map = new HashMap(){{
                        put("viewType",viewType);
                        put("text",String.valueOf(s));
                    }};
                    VTapPlugin.textChangeSink.success(map);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Object _viewType = creationParams.get("viewType");
        if(_viewType !=null){
            viewType = _viewType.toString();
        }

        Object _limitNumber = creationParams.get("limitNumber");
        // Replaces any existing filters: text layout with no limitNumber caps at 256, limitNumber
        // 4 caps at 4 in either layout.
        getEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(_limitNumber == null ? maxLength:(Integer) _limitNumber)
        });



        Object _hintTextColorString = creationParams.get("hintTextColorString");
        if(_hintTextColorString !=null){
            // Color.parseColor throws IllegalArgumentException on an unrecognised string, aborting
            // view creation.
            getEditText().setHintTextColor(Color.parseColor(_hintTextColorString.toString()));
        }

        Object _hintText = creationParams.get("hintText");
        if(_hintText !=null){
            getEditText().setHint(_hintText.toString());
        }


        Object _textColorString = creationParams.get("textColorString");

        if(_textColorString !=null){

            getEditText().setTextColor(Color.parseColor(_textColorString.toString()));
        }

        creationParams.get("cursorColorString");
        creationParams.get("textAlignment");

        getEditText().setKeyBoardListener(this);
    }


    public void focus(){
        getEditText().requestFocus();
    }

    /**
     * Looks the field up on every call; findViewById returns null when the layout has no view with
     * that id.
     */
    public VKSecureEditText getEditText(){
        return rootView.findViewById(ViewIds.secureEditText);
    }

    public void resign() {
        getEditText().clearFocus();
    }
    /**
     * Also fires the text watcher, so Dart receives the new value.
     */
    public void setText(String message) {
        getEditText().setText(message);
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onVKMelreRiaChanged(boolean isKeyboardShow, int keyboardID, int keyboardHeight) {
        // Runs the interface's default handling, then sends Dart only the show flag, not the
        // keyboard id or height.
        OnVKMelreRiaListener.super.onVKMelreRiaChanged(isKeyboardShow, keyboardID, keyboardHeight);
        EventChannel.EventSink keyboardSink = VTapPlugin.keyboardSink;
        if(keyboardSink !=null){
            keyboardSink.success(isKeyboardShow);
        }
    }
}
