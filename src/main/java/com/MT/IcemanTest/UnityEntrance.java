/*
 * Exposes native Android features to Unity: picking an image by camera or gallery, cropping it,
 * dialing, composing email and reporting a country code. An image request starts at getImage,
 * which launches the camera or gallery; onActivityResult sends either result to cropImage, whose
 * crop activity returns to onActivityResult under CROP_IMAGE, where the bitmap is loaded, handed
 * to imgManage.zoomImage, the crop entry deleted and Unity notified. The static cropImageUri links
 * the steps, so cropImage must run before the CROP_IMAGE result and deleteUri.
 */
package com.MT.IcemanTest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.MT.ImageManage.GetImagePath;
import com.MT.ImageManage.ImageManage;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class UnityEntrance extends UnityPlayerActivity {

	
	public ImageView  imageView;
	/**
	 * Sent to the Unity object "InitApp" as the payload once a cropped image has been processed.
	 */
	public static final String FILE_NAME="image.png";
	
	public int imageWidth;
	public int imageHeight;
	public  int flagInt;
	
	public static final int GET_IMAGE_BY_CAMERA = 5001;
	public static final int GET_IMAGE_FROM_PHONE = 5002;
	public static final int CROP_IMAGE = 5003;
	/**
	 * Set by cropImage and read when the crop result arrives and by deleteUri.
	 */
	public static Uri cropImageUri;
	ImageManage imgManage=new ImageManage();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * 传递过来的值
	 * 0:跳转拍照 1：跳取相册照片
	 */
	public void getImage(int flag)
	{
		this.flagInt=flag;
		
		// Flag values other than 0 and 1 start nothing.
		if(flag==0)
		{
			openCamera();
		}
		else
		if(flag==1)
		{
			TakePhoto();
		}
		
	}
	
	public void getPhoneNum(String phoneNum)
	{
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum)); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
	}
	
	
	public void getEmail(String emailAddress,String emailSubject,String emailText)
	{
		Intent emailIntent =new Intent(Intent.ACTION_SEND);
		emailIntent.setDataAndType(Uri.parse("mailto:"+emailAddress), "text/plain");
		
		// Both text arguments must be non-null because length() is called; empty strings just
		// leave the extra out.
		if(emailSubject.length()>0)
		{
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		}
		
		if(emailText.length()>0)
		{
			emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
		}
		
		startActivity(emailIntent);
		
	}
	
	public void getCountry()
	{
		  
		 String country= Locale.getDefault().getCountry();
		 String countryCode=null;
		// For example a default locale of zh_HK sends "tw", zh_CN sends "cn", and any other
		// country sends null.
		if(country.equals("TW")||country.equals("HK"))
		{
			countryCode="tw";
		}
		else
		if(country.equals("CN"))
		{
			countryCode="cn";
		}
		
		UnityPlayer.UnitySendMessage("InitApp", "getCountryCode",countryCode);
		
	}
	
	/**
	 * 跳转到系统照相
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture to temp.jpg in external storage, the same path
		// onActivityResult reads back for cropping.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));
		startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
		
	}
	
	/**
	 * 跳转到手机相册
	 */
	public void TakePhoto()
	{
		// 调用系统的相册
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
	}
	
	 @Override
	 protected	void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop activity ends handling here, leaving no crop
        // started.
        if
        (resultCode == RESULT_CANCELED) {
                     return;
            }
            // The camera result is handled before the switch because the switch has no case for
            // it.
            if (requestCode==GET_IMAGE_BY_CAMERA) {
                        cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                                    + "/temp.jpg")));
            }
       switch (requestCode) {
            case GET_IMAGE_FROM_PHONE:
            
                    if (data != null) { if (data.getData() != null)
                     cropImage(data.getData()); }
                    break;
            case CROP_IMAGE:
                        if (cropImageUri != null) { Bitmap bitmap;
                                    try {
                                    // Loads the cropped image that the crop activity wrote to
                                    // cropImageUri.
                                    bitmap = MediaStore.Images.Media.getBitmap( this.getContentResolver(),cropImageUri);
                                   imageWidth=bitmap.getWidth();
                                    
                                   imageHeight=bitmap.getHeight();
                                   System.out.println("========="+imageWidth+"========"+imageHeight);
                                    imgManage.zoomImage(bitmap, imageWidth, imageHeight);
                           // Removes the crop output entry after the bitmap has been passed on;
                           // the catch does the same on a read failure.
                           deleteUri();        
                           
                           UnityPlayer.UnitySendMessage("InitApp", "messgae", FILE_NAME); 
                                            
                    } catch (IOException e) {
                             e.printStackTrace();
                             deleteUri();
                         }
                       }
                        break;
        default:
                    break;
         }
     }


  /**
   * 系统截图
   */
  public void cropImage(Uri uri) { 
	   String selectImagePath= new GetImagePath().getPath(this, uri);
	   // Falls back to the original URI when GetImagePath yields no file path.
	   Uri imageUri=selectImagePath!=null?Uri.fromFile(new File(selectImagePath)):uri;
		  
      cropImageUri = imgManage.createImagePathUri(this);
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(imageUri, "image/*");
      intent.putExtra("crop", "true");
     // With return-data false the crop result is read from EXTRA_OUTPUT rather than from the
     // result Intent.
     intent.putExtra("return-data", false);
     intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
     startActivityForResult(intent, CROP_IMAGE);
 }
	
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {  
      // Only the first back press finishes the activity; held-key repeats are ignored, and the
      // event still reaches the superclass.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
      {  
         finish();
      }  
      return super.onKeyDown(keyCode, event);  
   } 
  
  
  public void  deleteUri()
  {
	  getContentResolver().delete(cropImageUri, null, null);
	  
	  
  }


}
