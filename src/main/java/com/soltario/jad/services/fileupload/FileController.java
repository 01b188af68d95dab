/*
 * Spring MVC controller under /file that passes attachment upload, delete, bulk delete and
 * download requests to the CTIGateway file service. Most handlers first map the caller's unique id
 * to a context id through the process container, falling back to the unique id itself. They then
 * call the matching doUpload, doDelete, doDeleteAll or doDownload method and return its text. On
 * I/O failure the delete routes return JSON error text, uploads return a FileUploadResult string
 * and downloads return a bare 500. The class also implements HandlerExceptionResolver, turning an
 * oversized multipart upload into a localized JSON message.
 */
package com.soltario.jad.services.fileupload;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.engine.process.ProcessContainer;
import com.soltario.sm.framework.process.ProcessObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/file")
public class FileController implements HandlerExceptionResolver
{

	@Autowired
	private transient CTIGatewayFileService ctiGatewayFileService;
	@Autowired
	private transient ProcessContainer processContainer;
	@Autowired
	private transient LocaleManager localeManager;

	/**
	 * Multipart form fields are bound onto uploadItem; BindingResult must directly follow that
	 * argument so that Spring passes binding errors here instead of throwing them.
	 */
	@RequestMapping(value = "/{uniqueId}", method = RequestMethod.POST)
	@ResponseBody
	public String upload(@PathVariable String uniqueId, FileUploadBean uploadItem, BindingResult bindingResult,
			HttpServletRequest request, HttpServletResponse response)
	{
		// The file part is read before any validation, so getFile() must be non-null when this
		// handler runs.
		String file = uploadItem.getFile().getOriginalFilename();
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("FileController.upload(): " + file + " for uniqueId " + uniqueId);
		}

		response.setContentType("application/json");

		FileUploadResult fileUploadResult = null;

		// The upload goes ahead only if binding succeeded and a non-empty original file name was
		// sent; an empty file input gives an empty name and falls to the error branch.
		if (!bindingResult.hasErrors() && file != null && !file.isEmpty())
		{
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("FileController.upload(): Uploading to CTIGateway " + file + " for uniqueId " + uniqueId
						+ " with size " + uploadItem.getFile().getSize());
			}			

			String contextId = getContextIdByUniqueId(uniqueId);

			try
			{
				InputStream fileInputStream = uploadItem.getFile().getInputStream();
				// The gateway's text becomes the serviceResponse of a successful result, so the
				// client receives {success:true, serviceResponse:'...'}.
				String result = ctiGatewayFileService.doUpload(request, response, fileInputStream, contextId, file);

				if (LogWrapper.isDebugEnabled(0))
				{
					LogWrapper.debug("FileController.upload(): upload result: " + result);
				}

				fileUploadResult = new FileUploadResult(true);
				fileUploadResult.setServiceResponse(result);
            }
			catch (IOException e)
			{
				LogWrapper.error("FileController. Failed to delete file", e);
				fileUploadResult = new FileUploadResult(false);
				fileUploadResult.setServiceResponse(e.getMessage());
            }

			// Both the try and catch paths assign fileUploadResult, so it is non-null here.
			return fileUploadResult.toString();
		}
		else
		{
			fileUploadResult = new FileUploadResult(false);

			List<ObjectError> errors = bindingResult.getAllErrors();

			// Each binding error is appended after a <br> tag, for example "Failed to upload
			// [a.txt] file.<br>Error: typeMismatch - ...".
			String errorMsg = "Failed to upload [" + file + "] file.";

			if (errors != null && errors.size() > 0)
			{
				LogWrapper.error("Failed to upload " + file + " for uniqueId " + uniqueId + ". Errors:");
				for (ObjectError error : errors)
				{
					errorMsg += "<br>Error: " + error.getCode() + " - " + error.getDefaultMessage();
					LogWrapper.error("(" + uniqueId + ") Error: " + error.getCode() + " - " + error.getDefaultMessage());
				}
			}
			else
			{
				LogWrapper.error("Failed to upload " + file + " for uniqueId " + uniqueId);
			}
			fileUploadResult.setServiceResponse(errorMsg);
			return fileUploadResult.toString();
		}

	}

	@RequestMapping(value = "/{uniqueId}/{fileId}/{filename}.{ext}", method = RequestMethod.DELETE)
	@ResponseBody
	public String delete(@PathVariable String uniqueId, @PathVariable String fileId, @PathVariable String filename,
			@PathVariable String ext, HttpServletRequest request, HttpServletResponse response)
	{
		// The mapping splits the last path segment at a dot; for report.pdf, filename is report
		// and ext is pdf, and they are rejoined here as report.pdf.
		String file = filename + "." + ext;

		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("FileController.delete(): " + file + " for uniqueId " + uniqueId);
        }

		// Resolved before the try block, so a failure in the process lookup is not turned into a
		// JSON error.
		String contextId = getContextIdByUniqueId(uniqueId);
		
		response.setContentType("application/json");
		try {
			String result = ctiGatewayFileService.doDelete(request, response, contextId, fileId, file);
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("FileController.delete(): delete result:" + result);
			}
			return result;
		}
		catch (IOException e)
		{
			return generateErrorResponse(e);
		}		
	}
	
	/**
	 * Builds the JSON error body by hand and logs the exception; a null message becomes the text
	 * null.
	 */
	private String generateErrorResponse(IOException e) {
		LogWrapper.error("FileController. Failed to delete file", e);
		StringBuffer errorBuffer = new StringBuffer("{");
		errorBuffer.append("\"Succeeded\": false,");
		// Backslashes are escaped before quotes so that the backslashes added for quotes are not
		// doubled; the message He said "x" becomes He said \"x\".
		errorBuffer.append("\"Message\":\"" + String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		errorBuffer.append("}");
		return errorBuffer.toString();
	}

	/**
	 * Uses the same path as upload but with DELETE, and passes only the context with no file id.
	 */
	@RequestMapping(value = "/{uniqueId}", method = RequestMethod.DELETE)
	@ResponseBody
	public String deleteAll(@PathVariable String uniqueId, HttpServletRequest request, HttpServletResponse response)
	{
		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("FileController.deleteAll(): for uniqueId " + uniqueId);
		}

        String contextId = getContextIdByUniqueId(uniqueId);

        response.setContentType("application/json");
        try {
 			String result = ctiGatewayFileService.doDeleteAll(request, response, contextId);
			if (LogWrapper.isDebugEnabled(0))
			{
				LogWrapper.debug("FileController.deleteAll(): " + result);
			}
			return result;
		}
		catch (IOException e)
		{
			return generateErrorResponse(e);
		}	 
	}

	/**
	 * Unlike the other handlers, this one does not map the work item id through the process
	 * container; the context argument is "delete/" plus the id (15 gives "delete/15"), and the raw
	 * request body is forwarded without parsing.
	 */
	@RequestMapping(value = "/delete/{workItemId}", method = RequestMethod.POST)
	@ResponseStatus (HttpStatus.OK)
	public @ResponseBody String deleteAttachments(@PathVariable String workItemId, @RequestBody String attachments, HttpServletRequest request, HttpServletResponse response)
	{
		LogWrapper.debug("FileController.deleteAttachments: " + attachments);
		try
		{
			return ctiGatewayFileService.doDeleteAll(request, response, "delete/" + workItemId, attachments);
		}
		catch (IOException e)
		{
			return generateErrorResponse(e);
		}
	}

	@RequestMapping(value = "/{uniqueId}/{fileId}/{filename}.{ext}", method = RequestMethod.GET)
	@ResponseBody
	public void download(@PathVariable String uniqueId, @PathVariable String fileId, @PathVariable String filename,
			@PathVariable String ext, HttpServletRequest request, HttpServletResponse response)
	{
		String file = filename + "." + ext;

		if (LogWrapper.isDebugEnabled(0))
		{
			LogWrapper.debug("FileController.download(): id:" + fileId
					+ ", filename:" + filename + ", uniqueId:" + uniqueId);
		}

		String contextId = getContextIdByUniqueId(uniqueId);

		try
		{
			// Set before doDownload writes anything, because headers cannot change once the
			// response is committed.
			response.setHeader("Content-disposition", "attachment; filename=\"" + file + "\"");

			ctiGatewayFileService.doDownload(request, response, contextId, fileId, file);
		}
		catch (IOException e)
		{
			LogWrapper.error(e);
			// Once bytes have been sent, the status cannot change, so the partial response is left
			// as is; otherwise reset clears the Content-disposition header and any buffered body
			// before the 500 is set.
			if (!response.isCommitted())
			{
				response.reset();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * Falls back to the unique id when no media process exists for it or when its party info holds
	 * a null or empty context id; an unknown id "u1" yields "u1".
	 */
	protected String getContextIdByUniqueId(String uniqueId)
	{
		ProcessObject po = this.processContainer.getProcess(uniqueId);

		String contextId = uniqueId;
		if (po != null && po instanceof MediaProcessObject)
		{
			contextId = ((MediaProcessObject) po).getPartyInfo().getContextId();

			if (contextId == null || contextId.isEmpty())
			{
				if (LogWrapper.isDebugEnabled(0))
				{
					LogWrapper.debug("FileController could not find contextId. Using uniqueId " + uniqueId);
				}
				contextId = uniqueId;
			}
		}
		return contextId;

	}

	/**
	 * Returning null lets other resolvers handle the exception, while the empty ModelAndView tells
	 * Spring the response has already been written.
	 */
	@Override
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object object, Exception e)
	{

		LogWrapper.error(e);

		if (e instanceof MaxUploadSizeExceededException)
		{
			try
			{
				MaxUploadSizeExceededException ex = (MaxUploadSizeExceededException) e;
				// The limit is turned into decimal megabytes by integer division, so 5242880 bytes
				// gives 5; the localized pattern must hold one integer placeholder such as %d.
				String msg = String.format(localeManager.getApplicationLocalizationValue("application.attachments.maxupload"),
						ex.getMaxUploadSize() / 1000000L);
				String json = "{\"serviceResponse\":\"" + msg + "\"}";
				response.getWriter().write(json);
				response.getWriter().flush();

				// Commits the response so that nothing written later can replace the JSON message.
				response.flushBuffer();
				return new ModelAndView();
			}
			catch (IOException ex)
			{
				LogWrapper.error(ex);
			}
		}
		return null;
	}
}
