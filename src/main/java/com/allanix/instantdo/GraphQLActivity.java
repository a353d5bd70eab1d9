package com.allanix.instantdo;

import android.os.Bundle;

import c.b.k.j;

/**
 * Only shows the activity_graph_ql layout; it holds no state or logic.
 */
public class GraphQLActivity extends j {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_ql);
    }
}
