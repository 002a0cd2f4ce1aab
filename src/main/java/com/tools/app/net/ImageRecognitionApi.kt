/*
 * Declares the Retrofit calls for the image recognition, OCR and translation services, all as
 * POSTs to paths relative to the client's base URL. Each method takes a prebuilt body and returns
 * an unexecuted Call, so the caller chooses execute or enqueue and must encode every request
 * parameter into the body itself. The reply wrapper follows the endpoint: medicalDetail,
 * medicalInvoice, accurateBasicOcr and multipleInvoiceOcr use WordsResponse, which reads
 * words_result; pictureTranslate uses DataResponse with its data key; all the others use
 * ApiResponse. Document conversion and form OCR each have a request path and a separate
 * get_request_result path.
 */
package com.tools.app.net

import model.OcrTextItem
import model.AnimalResult
import model.BankCardResult
import model.CurrencyResultRaw
import model.DishResult
import model.EmptyLandmarkResult
import model.MedicalDetailResult
import model.OcrResultItem
import model.PictureTranslateResult
import model.RecognitionItem
import model.RecognizeTask
import model.SealResult
import model.TaskStatus
import model.TranslateResult
import model.WineResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Only pictureTranslate takes a MultipartBody; every other method takes a plain RequestBody, sent
 * as it is with the content type it was built with. Similar services can decode into the same
 * type: advancedGeneral, plantRecognize, animalRecognize and ingredientClassify all return
 * List<AnimalResult>. The two paired services differ: docConvertRequest and docConvertResult both
 * return RecognizeTask, while formOcrRequest returns a list of RecognizeTask and its query
 * formOcrResult returns TaskStatus.
 */
interface ImageRecognitionApi {

    /**
     *  智能文档识别
     */
    @POST("rest/2.0/ocr/v1/doc_convert/request")
    fun docConvertRequest(@Body body: RequestBody): Call<ApiResponse<RecognizeTask>>


    /**
     * 医疗文书识别
     */
    @POST("rest/2.0/ocr/v1/medical_detail")
    fun medicalDetail(@Body body: RequestBody): Call<WordsResponse<MedicalDetailResult>>


    /**
     * 智能文档识别查询
     */
    @POST("rest/2.0/ocr/v1/doc_convert/get_request_result")
    fun docConvertResult(@Body body: RequestBody): Call<ApiResponse<RecognizeTask>>

    /**
     * 医疗票据识别
     */
    @POST("rest/2.0/ocr/v1/medical_invoice")
    fun medicalInvoice(@Body body: RequestBody): Call<WordsResponse<MedicalDetailResult>>


    /**
     *  表格通用识别查询
     */
    @POST("rest/2.0/solution/v1/form_ocr/get_request_result")
    fun formOcrResult(@Body body: RequestBody): Call<ApiResponse<TaskStatus>>

    /**
     * 通用物体和场景识别
     */
    @POST("rest/2.0/image-classify/v2/advanced_general")
    fun advancedGeneral(@Body body: RequestBody): Call<ApiResponse<List<AnimalResult>>>

    /**
     * 翻译
     */
    @POST("rpc/2.0/mt/texttrans/v1")
    fun translateText(@Body body: RequestBody): Call<ApiResponse<TranslateResult>>

    /**
     * 菜品识别
     */
    @POST("rest/2.0/image-classify/v2/dish")
    fun dishRecognize(@Body body: RequestBody): Call<ApiResponse<List<DishResult>>>

    /**
     * 印章识别
     */
    @POST("rest/2.0/ocr/v1/seal")
    fun sealRecognize(@Body body: RequestBody): Call<ApiResponse<List<SealResult>>>

    /**
     * 植物识别
     */
    @POST("rest/2.0/image-classify/v1/plant")
    fun plantRecognize(@Body body: RequestBody): Call<ApiResponse<List<AnimalResult>>>

    /**
     * 多主体检测
     */
    @POST("rest/2.0/image-classify/v1/multi_object_detect")
    fun multiObjectDetect(@Body body: RequestBody): Call<ApiResponse<List<RecognitionItem>>>

    /**
     * 动物识别
     */
    @POST("rest/2.0/image-classify/v1/animal")
    fun animalRecognize(@Body body: RequestBody): Call<ApiResponse<List<AnimalResult>>>

    /**
     *  红酒识别
     */
    @POST("rest/2.0/image-classify/v1/redwine")
    fun redWineRecognize(@Body image: RequestBody): Call<ApiResponse<WineResult>>

    /**
     *  图片翻译
     */
    @POST("file/2.0/mt/pictrans/v1")
    fun pictureTranslate(@Body body: MultipartBody): Call<DataResponse<PictureTranslateResult>>

    /**
     * 银行卡识别
     */
    @POST("rest/2.0/ocr/v1/bankcard")
    fun bankCardRecognize(@Body body: RequestBody): Call<ApiResponse<BankCardResult>>

    /**
     * 通用文字识别 高精度版
     */
    @POST("rest/2.0/ocr/v1/accurate_basic")
    fun accurateBasicOcr(@Body body: RequestBody): Call<WordsResponse<List<OcrTextItem>>>

    /**
     *  地标识别
     */
    @POST("rest/2.0/image-classify/v1/landmark")
    fun landmarkRecognize(@Body body: RequestBody): Call<ApiResponse<EmptyLandmarkResult>>

    /**
     * Multiple-invoice OCR: the recognized entries are decoded as a list of OcrResultItem from
     * words_result. WordsResponse also maps the top-level Province and InvoiceType keys, which
     * stay empty strings when they are absent.
     */
    @POST("rest/2.0/ocr/v1/multiple_invoice")
    fun multipleInvoiceOcr(@Body body: RequestBody): Call<WordsResponse<List<OcrResultItem>>>

    /**
     * 外币识别
     */
    @POST("rest/2.0/image-classify/v1/currency")
    fun currencyRecognize(@Body body: RequestBody): Call<ApiResponse<CurrencyResultRaw>>

    /**
     * 表格文字识别
     */
    @POST("rest/2.0/solution/v1/form_ocr/request")
    fun formOcrRequest(@Body body: RequestBody): Call<ApiResponse<List<RecognizeTask>>>

    /**
     * 果蔬识别
     */
    @POST("rest/2.0/image-classify/v1/classify/ingredient")
    fun ingredientClassify(
        @Body body: RequestBody
    ): Call<ApiResponse<List<AnimalResult>>>

}
