/*
 * Builds a Connector on a background thread, and that constructor starts the hub connection.
 * execute must be given a Context, URL, query string and user id in that order, or the casts
 * throw; onPostExecute adds nothing beyond the default.
 */
package com.veltarex.service.bg.schat.conn;

import android.content.Context;
import android.os.AsyncTask;

public class ConnTask extends AsyncTask<Object, Void, Connector> {

	public ConnTask() {
		super();
	}

	@Override
	protected Connector doInBackground(Object... args) {
		Context ctx=(Context)args[0];
		String url=(String)args[1];
		String queryString=(String)args[2];
		String my_uid=(String)args[3];
		Connector con=new Connector(ctx,url,queryString,my_uid);
		return con;
	}

	@Override
	protected void onPostExecute(Connector result) { 
		super.onPostExecute(result); 
	}
}
