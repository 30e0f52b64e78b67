/*
 * Provides a blocking HTTP request helper and a file cache keyed by URL inside the app's cache
 * directory. request sends a GET, or a form-encoded POST when parameters are given, and returns
 * the status with a body only for 200 replies, decoding gzip when the server says so. readCache
 * and writeCache map a URL to a file named by its hashCode in a named subfolder, defaulting the
 * folder when none is given. The same URL and folder name must therefore be used for both.
 */
package com.lornetia.cricket.update;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class UpdateHelper
{

	public static HttpResult request(String url,
			List<NameValuePair> postparams, HashMap<String, String> headers,
			String body) throws IOException
	{
		HttpRequestBase request;

		HttpResult result = new HttpResult();

		// An empty list still makes a POST; only null selects GET.
		if (postparams != null)
		{
			HttpPost http = new HttpPost(url);
			http.setEntity(new UrlEncodedFormEntity(postparams));
			request = http;
		} else
		{
			request = new HttpGet(url);
		}

		if (headers != null)
		{
			for (String key : headers.keySet())
			{
				request.addHeader(key, headers.get(key));
			}
		}

		BasicHttpParams httpParams = new BasicHttpParams();

		// Each call builds a new client from default params, with no timeouts set here.
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpResponse response = client.execute(request);
		result.setStatusCode(response.getStatusLine().getStatusCode());
		// For any other status the body stays null, which callers treat as no content.
		if (response.getStatusLine().getStatusCode() == 200)
		{
			InputStream content = response.getEntity().getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null
					&& contentEncoding.getValue().equalsIgnoreCase("gzip"))
			{
				content = new GZIPInputStream(content);
			}
			StringBuilder builder = new StringBuilder();
			int n;
			char[] resBuffer = new char[1024];
			// Decodes using the platform default charset.
			Reader reader = new InputStreamReader(content);
			do
			{
				n = reader.read(resBuffer, 0, resBuffer.length);
				if (n > 0)
				{
					builder.append(resBuffer, 0, n);
				}
			} while (n >= 0);

			content.close();
			reader.close();

			result.setBody(builder.toString());
		}
		return result;
	}

	private static String getCacheDirPath(Context context, String name)
	{
		File dir = context.getCacheDir();
		File file = new File(dir.getAbsoluteFile() + "/" + name);
		if (!file.exists())
		{
			// Creates the cache subfolder on first use.
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String readCache(Context context, String url, String root)
			throws IOException
	{
		if (root == null)
		{
			root = "LiveTVCSFocus";
		}

		// The file name is the URL's decimal hashCode, which may be negative, such as "-1234".
		// URLs with equal hashes share one file.
		File f = new File(getCacheDirPath(context, root) + "/"
				+ url.hashCode());
		// Stays null when nothing has been cached for this URL yet.
		String cache = null;
		if (f.exists())
		{
			FileInputStream in = new FileInputStream(f);
			StringBuilder builder = new StringBuilder();
			int n;
			char[] resBuffer = new char[1024];
			Reader reader = new InputStreamReader(in);
			do
			{
				n = reader.read(resBuffer, 0, resBuffer.length);
				if (n > 0)
				{
					builder.append(resBuffer, 0, n);
				}
			} while (n >= 0);

			in.close();
			reader.close();
			cache = builder.toString();
		}
		return cache;
	}

	public static void writeCache(Context context, String content,
			String url, String root) throws IOException
	{
		if (root == null)
		{
			root = "LiveTVCSFocus";
		}

		File f = new File(getCacheDirPath(context, root) + "/"
				+ url.hashCode());
		if (!f.exists())
		{
			f.createNewFile();
		}
		// Opening the stream truncates earlier content, so each write replaces the cache; getBytes
		// uses the default charset.
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes());
		out.flush();
		out.close();
	}

}
