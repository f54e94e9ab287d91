/*
 * Keeps a static handle to the running Application and a cached Utilizador built by
 * Apoio.constroiObjetoUtilizador. onCreate fills both, and getUtilizador rebuilds the cache when
 * it is null or when forcar is true.
 */
package welrovo.vitor.meu_calendario_cp.dados.singletons;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

public class MinhaApplication extends Application
{
	private static MinhaApplication instance;
	private static Utilizador utilizador;


	public static MinhaApplication getInstancia()
	{
		return instance;
	}




	@Override
	public void onCreate()
	{
		super.onCreate();
		MinhaApplication.instance = this;
		utilizador = Apoio.constroiObjetoUtilizador(this);
	}




	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		MultiDex.install(this);
	}




	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}




	public Utilizador getUtilizador(boolean forcar)
	{
		// Passing true rebuilds even when a cached object exists, replacing it for every later
		// caller.
		if (utilizador == null || forcar == true)
		{
			utilizador = Apoio.constroiObjetoUtilizador(this);
		}
		return utilizador;
	}
}
