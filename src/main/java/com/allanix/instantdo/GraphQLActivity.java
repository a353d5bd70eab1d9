/*
 * Activity that only sets the activity_graph_ql layout and has no further behaviour.
 */
package com.allanix.instantdo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GraphQLActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_ql);
    }
}
