/*
 * Supplies the rows of an Android list that shows Dropbox entries, turning each entry into an
 * icon, a name and, for files only, a modification line. The list widget asks getCount for the
 * size and getItem and getItemId for a position. It calls getView for each visible row, and
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. The adapter keeps the
 * list it was given and reads it on every call, so the rows follow that list's current contents
 * whenever the widget asks again.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Dropbox;

public class CloudOnLineAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored as passed in; its order is the display order and every position indexes straight into
	 * it.
	 */
	private final ArrayList<Dropbox> dropboxRemotoList;
	private final LayoutInflater inflater;

	public CloudOnLineAdapter(Context context, ArrayList<Dropbox> dropboxRemotoList) {
		this.context = context;
		this.dropboxRemotoList = dropboxRemotoList;

		// Fetched once here and shared by every later getView call, unlike the other adapters,
		// which look it up per inflation.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dropboxRemotoList.size();
	}

	@Override
	public Object getItem(int position) {
		return dropboxRemotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		// A row is inflated only when the widget has no recycled view to hand back; otherwise the
		// holder saved in the tag gives the child views without another findViewById lookup.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.layout_itens_cloud, null);
			holder = new ViewHolder();

			holder.imageView1 = rowView.findViewById(R.id.imageView1);
			holder.textView1 = rowView.findViewById(R.id.textView1);
			holder.textView2 = rowView.findViewById(R.id.textView2);

			// Storing the holder in the tag is what lets the else branch cast getTag back to
			// ViewHolder.
			rowView.setTag(holder);
		} else holder = (ViewHolder) rowView.getTag();

		Dropbox dropboxLinha = dropboxRemotoList.get(position);

		// Both branches set the icon, the name and the second line, because a recycled row may
		// still show the previous entry's values.
		if (dropboxLinha.isPasta()) {
			holder.imageView1.setImageResource(R.drawable.folder_1);
			holder.textView1.setText(dropboxLinha.getNome());
			holder.textView2.setText("");
			// Folders hide the second line, so the file branch must make it VISIBLE again for a
			// row recycled from a folder.
			holder.textView2.setVisibility(View.GONE);
		} else {
			// Ícone escolhido pela extensão do nome do ficheiro
			if ((dropboxLinha.getNome().toLowerCase().endsWith(".pdf"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_pdf_1);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".apk"))) {
				holder.imageView1.setImageResource(R.drawable.ic_android_1);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".xml")) || (dropboxLinha.getNome().toLowerCase().endsWith(".json")) || (dropboxLinha.getNome().toLowerCase().endsWith(".csv")) || (dropboxLinha.getNome().toLowerCase().endsWith(".htm")) || (dropboxLinha.getNome().toLowerCase().endsWith(".html")) || (dropboxLinha.getNome().toLowerCase().endsWith(".php"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_xml);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".jpg")) || (dropboxLinha.getNome().toLowerCase().endsWith(".jpeg")) || (dropboxLinha.getNome().toLowerCase().endsWith(".png")) || (dropboxLinha.getNome().toLowerCase().endsWith(".bmp")) || (dropboxLinha.getNome().toLowerCase().endsWith(".gif"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_image);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".mp3")) || (dropboxLinha.getNome().toLowerCase().endsWith(".wav")) || (dropboxLinha.getNome().toLowerCase().endsWith(".ogg")) || (dropboxLinha.getNome().toLowerCase().endsWith(".midi")) || (dropboxLinha.getNome().toLowerCase().endsWith(".amr"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_music);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".mpeg")) || (dropboxLinha.getNome().toLowerCase().endsWith(".3gp")) || (dropboxLinha.getNome().toLowerCase().endsWith(".mp4"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_video);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".doc")) || (dropboxLinha.getNome().toLowerCase().endsWith(".docx"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_word);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".xls")) || (dropboxLinha.getNome().toLowerCase().endsWith(".xlsx"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_excel);

			} else if ((dropboxLinha.getNome().toLowerCase().endsWith(".ppt")) || (dropboxLinha.getNome().toLowerCase().endsWith(".pptx"))) {
				holder.imageView1.setImageResource(R.drawable.ic_file_powerpoint);

			} else holder.imageView1.setImageResource(R.drawable.file_outline_2);

			holder.textView1.setText(dropboxLinha.getNome());
			holder.textView2.setVisibility(View.VISIBLE);
			// The modification value is appended exactly as getDataModificacao returns it, with no
			// formatting here.
			holder.textView2.setText("Modificado: " + dropboxLinha.getDataModificacao());
		}
		return rowView;
	}

	/**
	 * Holds the three child views of one row, looked up once when that row is inflated.
	 */
	private static class ViewHolder {
		private ImageView imageView1;
		private TextView textView1, textView2;
	}
}
