/*
 * Handles the positive button of the code dialog. It sends the entered code to a message server in
 * a background thread. It then shows the server's reply on the activity's message board, or a
 * short error toast if anything fails.
 */
package com.privelio.painter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privelio.main.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class CodeSubmitListener implements DialogInterface.OnClickListener {

	private PriveLioPainterActivity activity;

	CodeSubmitListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		// Read here, on the UI thread, before the worker thread starts.
		this.activity.code = this.activity.codeInput.getText().toString();
		// The request runs off the UI thread, and the reply is shown back on it.
		new Thread(() -> {
			try{
				// The host comes from the privelio.message.host system property, with a fixed
				// default; the code is URL-encoded as UTF-8 so characters such as spaces or & stay
				// inside the query value.
				HttpURLConnection connection = (HttpURLConnection)(new URL(System.getProperty("privelio.message.host", "http://message-server.example") + "/message.php?code=" + URLEncoder.encode(this.activity.code, "UTF-8")).openConnection());
				connection.setRequestMethod("GET");
				connection.setDoOutput(true);
				connection.setReadTimeout(10000);
				connection.connect();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String text = "";
				while (true){
					String line = reader.readLine();
					if (line == null){
						reader.close();
						// Copied into a final local so the UI-thread lambda can capture the whole
						// reply, since text keeps being reassigned.
						String reply = text;
						this.activity.runOnUiThread(() -> {
							TextView messageBoard = this.activity.activity.findViewById(R.id.message_board);
							messageBoard.setBackgroundColor(Color.WHITE);
							messageBoard.setText(reply);
							messageBoard.setVisibility(View.VISIBLE);
						});
						return;
					}
					text = text + line + "\r\n";
				}
			}
			catch (Exception e){
				this.activity.runOnUiThread(() -> Toast.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show());
			}
		}).start();
	}
}
