package p.a.y.e.a.s.e.wbx.p

class AccessCardListBizService : PageBizService()
