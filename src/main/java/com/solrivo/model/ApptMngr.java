/*
 * Holds the most recently stored appointment response for the whole process; getInstance creates
 * the one instance on first use, and callers store and read the data through it.
 */
package com.solrivo.model;

import com.solrivo.service.response.ResponseApptData;

public class ApptMngr
{
	private static ApptMngr	apptMngr	= null;
	private ResponseApptData appointData;

	public static ApptMngr getInstance()
	{
		if (apptMngr == null)
		{
			apptMngr = new ApptMngr();
		}

		return apptMngr;
	}

	public ResponseApptData getAppointData()
	{
		return appointData;
	}

	public void setAppointData(ResponseApptData appointData)
	{
		this.appointData = appointData;
	}

}
