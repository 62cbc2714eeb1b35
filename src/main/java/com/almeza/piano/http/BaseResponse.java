package com.almeza.piano.http;

/**
 * The envelope of every ApiService answer: the server's code (200 is success, see
 * ApiDisposableObserver.CodeRule), its message, and the payload under "result".
 */
public class BaseResponse<T>
{
	private int code;
	private String message;
	private T result;

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public T getResult()
	{
		return result;
	}

	public void setResult(T result)
	{
		this.result = result;
	}

	public boolean isSuccess()
	{
		return code == ApiDisposableObserver.CodeRule.CODE_200;
	}
}
